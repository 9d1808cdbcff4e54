/*
 * Shows a bottom-anchored dialog for picking a city in up to two levels: a first-level list and an
 * optional sub-city list, each a page in a ViewPager with tabs. When the view is created, the
 * current selection is seeded from the logged-in user's saved city, and that code is passed to
 * SelectCityModel to load the lists. Load results are posted to the UI thread, where they show the
 * error, empty or content state and build the pages. Every load and click updates the single
 * mOnSelectCityBean. Picking a first-level city with no sub cities, or picking a sub city, hands
 * that bean to the listener and dismisses the dialog.
 */
package com.calmetia.wordstudy.user.city;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.user.city.bean.OnSelectCityBean;
import com.calmetia.wordstudy.user.login.beanresult.UserInfoBean;
import com.calmetia.wordstudy.user.userprofile.adapter.SelectCityPagerAdapter;
import com.calmetia.wordstudy.user.userprofile.bean.CityAdCodeBean;
import com.calmetia.wordstudy.user.userprofile.bean.CityBean;
import com.calmetia.wordstudy.user.userprofile.bean.SelectCityBean;
import com.calmetia.wordstudy.user.userprofile.model.SelectCityModel;
import com.calmetia.wordstudy.user.userprofile.ui.fragment.StairCityFragment;
import com.calmetia.wordstudy.user.userprofile.ui.fragment.SubCityFragment;
import com.calmetia.wordstudy.view.MultiStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市Fragment
 */
public class CityDialogFragment extends DialogFragment implements StairCityFragment.OnStairCityItemClickListener, SubCityFragment.OnSubCityItemClickListener {

    // 选择的城市
    private OnSelectCityBean mOnSelectCityBean = new OnSelectCityBean();

    /**
     * Receives the final selection. It may stay null, because it is checked each time a result is
     * reported.
     */
    private OnSelectCityCallBackListener onSelectCityCallBackListener;
    private static final String TAG = "CityDialogFragment";
    private View mContentView;

    private MultiStatusView statusView;
    private SlidingTabLayout tabLayout;
    private ViewPager vpCity;
    // fragment集合
    private List<Fragment> fragmentList;
    // 一级城市Fragment
    private StairCityFragment mStairCityFragment;
    // 次级城市Fragment
    private SubCityFragment mSubCityFragment;

    /**
     * Created in loadCitySuccess. onStairCityClick later uses it to refresh the pager after
     * appending the sub-city page.
     */
    private SelectCityPagerAdapter mCityPagerAdapter;
    /**
     * Applied only in onStart, so a value set after the dialog has started takes effect on its
     * next start.
     */
    @StyleRes
    private int mAnimStyle;

    public void setOnSelectCityCallBackListener(OnSelectCityCallBackListener onSelectCityCallBackListener) {
        this.onSelectCityCallBackListener = onSelectCityCallBackListener;
    }

    public OnSelectCityCallBackListener getOnSelectCityCallBackListener() {
        return onSelectCityCallBackListener;
    }

    public void setAnimStyle(@StyleRes int animStyle) {
        this.mAnimStyle = animStyle;
    }

    /**
     * 创建一个CityPicker.
     *
     * @return the city picker
     */
    public static CityDialogFragment newInstance() {
        // No argument Bundle is used; the listener and animation are supplied through the setters
        // after creation.
        CityDialogFragment fragment = new CityDialogFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Dialog getDialog() {
        return super.getDialog();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate because DialogFragment reads the style when it builds the dialog, which
        // happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CitySelectStyle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null, for example when the fragment is not shown as a dialog, so the
        // window setup is skipped.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        window.setGravity(Gravity.BOTTOM);
        int rootLayoutWidth = DisplayUtils.getRootLayoutWidth();
        int rootLayoutHeight = DisplayUtils.getRootLayoutHeight();
        // The window takes the full root width and three quarters of the root height, with integer
        // division: a root height of 1921 gives 1921 * 3 / 4 = 5763 / 4 = 1440.
        rootLayoutHeight = rootLayoutHeight * 3 / 4;
        window.setLayout(rootLayoutWidth, rootLayoutHeight);
        window.setWindowAnimations(mAnimStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so onViewCreated can look up the status view, tab layout and pager.
        mContentView = inflater.inflate(R.layout.fragment_select_city_main, container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView = mContentView.findViewById(R.id.status_view);
        tabLayout = mContentView.findViewById(R.id.sliding_tab_layout);
        vpCity = mContentView.findViewById(R.id.vp_select_city);
        // Only non-blank session fields overwrite the bean, so missing values keep the bean's
        // defaults. The user's saved city code becomes the select code passed to the loader.
        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
        if (userInfoBean!=null){
            if (!StringUtils.isBlank(userInfoBean.getStairCityName())) {
                mOnSelectCityBean.setStairCityName(userInfoBean.getStairCityName());
            }
            if (!StringUtils.isBlank(userInfoBean.getStairCityCode())){
                mOnSelectCityBean.setStairCityCode(userInfoBean.getStairCityCode());
            }
            if(!StringUtils.isBlank(userInfoBean.getSubCityName())){
                mOnSelectCityBean.setSubCityName(userInfoBean.getSubCityName());
            }
            if (!StringUtils.isBlank(userInfoBean.getCity())) {
                mOnSelectCityBean.setSelectCode(userInfoBean.getCity());
            }
        }

        // Called after the views are bound because the load callbacks write to statusView,
        // tabLayout and vpCity.
        initData();
    }

    private void initData() {
        // Callbacks are re-posted with runOnUiThread because they change views. If the fragment
        // has no activity, the result is dropped.
        new SelectCityModel().loadCityData(mOnSelectCityBean.getSelectCode(),new DataCallBack<SelectCityBean>(){

            @Override
            public void onSuccess(  final SelectCityBean selectCityBean) {
                postCitySuccess(selectCityBean);
            }

            private void postCitySuccess(final SelectCityBean selectCityBean)
            {
                if (getActivity() == null)
                {
                    return;
                }
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadCitySuccess(selectCityBean);
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadCityError();
                    }
                });
            }

        });
    }

    /**
     * State 1 is the error layout.
     */
    private void loadCityError() {
        //错误布局
        statusView.setViewState(1);
    }

    /**
     * A null result or an empty first-level list shows the empty state and leaves the pager
     * without an adapter.
     */
    private void loadCitySuccess(SelectCityBean data) {
        if (data == null) {
            //空布局
            statusView.setViewState(2);
            return;
        }
        //没有城市数据
        if (CollectionUtils.isEmpty(data.getAdCodeList())) {
            //空布局
            statusView.setViewState(2);
            return;
        }
        //用于指定需要展示的tab头部
        int fragmentIndex = 0;
        fragmentList = new ArrayList<>(1);
        mStairCityFragment = new StairCityFragment();
        mStairCityFragment.setOnStairCityItemClickListener(this);
        fragmentList.add(mStairCityFragment);
        mCityPagerAdapter = new SelectCityPagerAdapter(getChildFragmentManager(), fragmentList);
        // At this point the list holds only the first-level page, so the limit is 1. A ViewPager
        // keeps one neighbour on each side, which covers both pages.
        vpCity.setOffscreenPageLimit(fragmentList.size());
        List<CityAdCodeBean> adCodeList = data.getAdCodeList();
        List<String> tabNameList = data.getTabNameList();
        String defaultTabName = getString(R.string.please_select_city);
        // By default there is one prompt tab. With at least two names in the data, two titles are
        // used, and a blank name leaves its slot null. For example, ["A", "B", "C"] gives titles
        // "A" and "B".
        String[] arrayTabTitle = new String[]{defaultTabName};
        if (tabNameList != null && tabNameList.size() >= 2) {
            arrayTabTitle = new String[2];
            if (!StringUtils.isBlank(tabNameList.get(0))) {
                arrayTabTitle[0] = tabNameList.get(0);
            }
            if (!StringUtils.isBlank(tabNameList.get(1))) {
                arrayTabTitle[1] = tabNameList.get(1);
            }
        }
        mStairCityFragment.setCityAdCodeList(adCodeList);
        // 判断是否存在次级城市，如果存在则添加并跳转到该页面
        List<CityBean> subCityList = data.getSubCityList();
        // If the server returns sub cities for the saved code, the second page is added. The
        // selection is replaced with the server's first-level and sub-city values, and the pager
        // opens on that page.
        if (!CollectionUtils.isEmpty(subCityList)) {
            fragmentIndex = 1;
            createSubCityFragment();
            mOnSelectCityBean.setStairCityName(data.getStairCityName());
            mOnSelectCityBean.setStairCityCode(data.getStairCityCode());
            mOnSelectCityBean.setSubCityName(data.getSubCityName());
            mOnSelectCityBean.setSelectCode(data.getSubCityCode());
            mSubCityFragment.setSubCityList(data.getSubCityList());
        }
        // The adapter is attached only after the fragment list is complete, so the pager sees both
        // pages before setCurrentItem moves to index 1.
        vpCity.setAdapter(mCityPagerAdapter);
        tabLayout.setViewPager(vpCity, arrayTabTitle);
        mCityPagerAdapter.notifyDataSetChanged();
        vpCity.setCurrentItem(fragmentIndex);
        //内容布局
        statusView.setViewState(0);
    }

    /**
     * Appends the second page to the shared list. The caller must notify or attach the adapter
     * afterwards for the pager to show it.
     */
    private void createSubCityFragment() {
        mSubCityFragment = new SubCityFragment();
        mSubCityFragment.setOnSubCityItemClickListener(this);
        fragmentList.add(mSubCityFragment);
    }

    @Override
    public void onStairCityClick(CityAdCodeBean adCodeBean) {
        LogUtil.infoWithSource(TAG,"Select_City","onStairCityClick()", " adCodeBean = " + adCodeBean);
        if (adCodeBean == null) {
            LogUtil.warnWithSourceToFile(TAG,"Select_City","onStairCityClick()", " adCodeBean is null ");
            return;
        }
        mOnSelectCityBean.setStairCityName(adCodeBean.getName());
        mOnSelectCityBean.setStairCityCode(adCodeBean.getAdCode());
        List<CityBean> subCityList = adCodeBean.getSubAdCodeList();
        int subCityListSize = CollectionUtils.size(subCityList);
        // 当没有二级城市的时，直接返回当前选择的数据
        if (subCityListSize <= 0) {
            mOnSelectCityBean.setSubCityName("");
            callBackResultData(mOnSelectCityBean.getStairCityCode());
            return;
        }
        // Tab 0 takes the chosen name. When only one tab exists, the sub-city page and a prompt
        // tab are created. Otherwise tab 1 is reset to the prompt for the new choice.
        if (tabLayout != null) {
            tabLayout.setTabText(0, mOnSelectCityBean.getStairCityName());
            List<String> titles = tabLayout.getTitles();
            if (CollectionUtils.size(titles) == 1) {
                createSubCityFragment();
                mCityPagerAdapter.notifyDataSetChanged();
                tabLayout.addNewTab(getString(R.string.please_select_city));
            } else {
                tabLayout.setTabText(1, getString(R.string.please_select_city));
            }
        }
        if (mSubCityFragment != null) {
            // Clears marks left from an earlier first-level choice before the new sub list is
            // shown.
            mSubCityFragment.unSelectAllCityCode(subCityList);
            mSubCityFragment.setSubCityList(subCityList);
        }
        if (vpCity != null) {
            // Moves to the sub-city page so the user can finish the choice.
            vpCity.setCurrentItem(1);
        }
    }

    @Override
    public void onSubCityClick(CityBean cityBean) {
        LogUtil.infoWithSource(TAG,"Select_City","onSubCityClick()", " cityBean = " + cityBean);
        if (cityBean == null) {
            return;
        }
        mOnSelectCityBean.setSubCityName(cityBean.getName());
        mOnSelectCityBean.setSelectCode(cityBean.getAdCode());
        if (tabLayout != null) {
            tabLayout.setTabText(1, mOnSelectCityBean.getSubCityName());
        }
        callBackResultData(mOnSelectCityBean.getSelectCode());
    }

    /**
     * Stores the code as the select code, then passes the fragment's own bean (not a copy) to the
     * listener before dismissing. For a first-level pick, the select code equals the first-level
     * code.
     */
    private void callBackResultData(String selectCode) {
        mOnSelectCityBean.setSelectCode(selectCode);
        // 关闭dialog，并且回调地址信息
        if (getOnSelectCityCallBackListener() != null) {
            getOnSelectCityCallBackListener().onSelectCity(mOnSelectCityBean);
        }
        closeDialog();
    }

    private void closeDialog() {
        // Skipped when there is no dialog, for example after the fragment has already been torn
        // down.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
