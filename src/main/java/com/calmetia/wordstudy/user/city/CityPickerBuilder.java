/*
 * Builds and shows the city picker dialog from either an activity or a fragment. The factory
 * method chooses the fragment manager: a fragment's child manager, or the activity's support
 * manager. All references are held weakly. Chained setters store the listener and animation style.
 * show() replaces any picker already tagged in that manager and hands both settings to a new
 * dialog before showing it.
 */
package com.calmetia.wordstudy.user.city;

import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calmetia.wordstudy.R;

import java.lang.ref.WeakReference;

/**
 * 选择城市配置建造者
 */

public class CityPickerBuilder {

    /**
     * Tag under which the dialog is added, so show() can find and remove an earlier picker.
     */
    private static final String TAG_CITY_PICKER = "CityPicker";
    /**
     * 选择城市回调
     */
    private OnSelectCityCallBackListener onSelectCityCallBackListener;
    /**
     * Used unless setAnimStyle overrides it.
     */
    @StyleRes
    private int animStyle = R.style.DefaultSelectCityAnimation;
    /**
     * 弱引用FragmentManager.
     */
    private WeakReference<FragmentManager> fragmentManagerRef;
    /**
     * 弱引用Activity
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * 弱引用fragment
     */
    private WeakReference<Fragment> fragmentRef;

    private CityPickerBuilder() {
    }

    /**
     * The fragment is null when the builder is created from an activity.
     */
    private CityPickerBuilder(FragmentActivity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    private CityPickerBuilder(Fragment fragment) {
        this(fragment.getActivity(), fragment);
        // Uses the child manager, so the dialog is attached under the calling fragment rather than
        // its activity.
        fragmentManagerRef = new WeakReference<>(fragment.getChildFragmentManager());
    }

    private CityPickerBuilder(FragmentActivity activity) {
        this(activity, null);
        fragmentManagerRef = new WeakReference<>(activity.getSupportFragmentManager());
    }

    /**
     * 初始化CityPicker.
     *
     * @param fragment the fragment
     * @return the city picker builder
     */
    public static CityPickerBuilder ofFragment(Fragment fragment) {
        return new CityPickerBuilder(fragment);
    }

    /**
     * 初始化CityPicker.
     *
     * @param activity the activity
     * @return the city picker builder
     */
    public static CityPickerBuilder ofActivity(FragmentActivity activity) {
        return new CityPickerBuilder(activity);
    }


    /**
     * 设置动画效果
     *
     * @param animStyle 动画Style
     * @return CityPickerBuilder
     */
    public CityPickerBuilder setAnimStyle(@StyleRes int animStyle) {
        this.animStyle = animStyle;
        return this;
    }


    /**
     * 设置用户地址选择回调
     *
     * @param onSelectCityCallBackListener 用户地址选择回调
     * @return CityPickerBuilder
     */
    public CityPickerBuilder setOnSelectCityCallBackListener(OnSelectCityCallBackListener onSelectCityCallBackListener) {
        this.onSelectCityCallBackListener = onSelectCityCallBackListener;
        return this;
    }

    /**
     * 显示城市选择执行.
     */
    public void show() {
        // The manager is read through the weak reference, so it must still be reachable when
        // show() is called.
        FragmentTransaction ft = fragmentManagerRef.get().beginTransaction();
        Fragment prev = fragmentManagerRef.get().findFragmentByTag(TAG_CITY_PICKER);
        // The old picker is removed in its own committed transaction. A new transaction is then
        // started because a committed transaction cannot be committed again.
        if (prev != null) {
            ft.remove(prev).commit();
            ft = fragmentManagerRef.get().beginTransaction();
        }
        // The dialog is placed on the back stack, so popping the stack removes it.
        ft.addToBackStack(null);
        CityDialogFragment cityPicker = CityDialogFragment.newInstance();
        // The listener and animation are set before show(), so the dialog's onStart applies the
        // animation and clicks reach the listener.
        cityPicker.setOnSelectCityCallBackListener(onSelectCityCallBackListener);
        cityPicker.setAnimStyle(animStyle);
        cityPicker.show(ft, TAG_CITY_PICKER);
    }
}
