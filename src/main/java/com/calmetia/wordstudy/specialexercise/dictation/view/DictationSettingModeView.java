/*
 * Custom view that lets the user choose a dictation mode (auto or manual), a repeat count (two,
 * three or four) and an interval (three, four or five seconds). It inflates its layout into itself
 * and routes every option click to one onClick handler. initData binds a bean and paints the
 * selection from it. Each option click writes its value straight into that same bean and repaints
 * only its own group. The OK click passes the bean to the registered listener. initData must run
 * before any click, because every handler and repaint method dereferences the bound bean.
 */
package com.calmetia.wordstudy.specialexercise.dictation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSettingModeBean;
import com.calmetia.wordstudy.specialexercise.dictation.inter.ISettingModeChangeListener;
import com.calmetia.wordstudy.specialexercise.dictation.constant.DirectionalConstant;

public class DictationSettingModeView extends LinearLayout implements View.OnClickListener {
    private String TAG = "DictationSettingModeView";
    private TextView tv_setting_auto;
    private TextView tv_setting_handle;
    private TextView tv_setting_times_2;
    private TextView tv_setting_times_3;
    private TextView tv_setting_times_4;
    /**
     * Bean bound by initData and held by reference, so clicks change the caller's own instance in
     * place; null until initData runs.
     */
    private DictationSettingModeBean mDictationalSettingMode;
    /**
     * Optional; when unset, the OK click does nothing at all, not even the debug log.
     */
    private ISettingModeChangeListener mListener;
    private TextView tv_setting_space_4;
    private TextView tv_setting_space_5;
    private TextView tv_setting_space_3;

    public DictationSettingModeView(Context context) {
        super(context);
        initView();
    }

    public DictationSettingModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater from = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // rootView is this view and the lookups below search its new children.
        View rootView = from.inflate(R.layout.view_dictation_setting, this);
        tv_setting_auto = rootView.findViewById(R.id.tv_setting_auto);
        tv_setting_handle = rootView.findViewById(R.id.tv_setting_handle);
        tv_setting_times_2 = rootView.findViewById(R.id.tv_setting_times_2);
        tv_setting_times_3 = rootView.findViewById(R.id.tv_setting_times_3);
        tv_setting_times_4 = rootView.findViewById(R.id.tv_setting_times_4);
        tv_setting_space_4 = rootView.findViewById(R.id.tv_setting_space_4);
        tv_setting_space_5 = rootView.findViewById(R.id.tv_setting_space_5);
        tv_setting_space_3 = rootView.findViewById(R.id.tv_setting_space_3);

        // The OK view is kept only as a local because nothing but its click is needed later.
        TextView tv_setting_ok = rootView.findViewById(R.id.tv_setting_ok);
        tv_setting_ok.setOnClickListener(this);
        tv_setting_auto.setOnClickListener(this);
        tv_setting_handle.setOnClickListener(this);

        tv_setting_space_4.setOnClickListener(this);
        tv_setting_space_5.setOnClickListener(this);
        tv_setting_space_3.setOnClickListener(this);
        tv_setting_times_2.setOnClickListener(this);
        tv_setting_times_3.setOnClickListener(this);
        tv_setting_times_4.setOnClickListener(this);

    }

    /**
     * Stores the bean and immediately repaints, so the view reflects the bean's current values as
     * soon as it is bound.
     */
    public void initData(DictationSettingModeBean bean) {
        this.mDictationalSettingMode = bean;
        updateModeTypeSelected();
    }

    /**
     * Auto mode enables both option groups and repaints them from the bean. Any other mode type
     * counts as manual: both groups are disabled and their selected flags are left as they were,
     * so the last auto choices stay visible, greyed out.
     */
    private void updateModeTypeSelected() {
        if (mDictationalSettingMode.getModeType() == DirectionalConstant.Dictation_Setting_Mode.AUTO_MODE) {
            tv_setting_auto.setSelected(true);
            tv_setting_handle.setSelected(false);
            setTimesEnable(true);
            setSpaceTimeEnable(true);
            updateTimesSelected();
            updateSpaceTimeSelected();
        } else {
            tv_setting_handle.setSelected(true);
            tv_setting_auto.setSelected(false);
            setTimesEnable(false);
            setSpaceTimeEnable(false);
        }
    }

    /**
     * Exactly one repeat-count view ends up selected; any value other than two or three falls
     * through to the four-times view.
     */
    private void updateTimesSelected() {
        if (mDictationalSettingMode.getTimes() == DirectionalConstant.DictationSettingTimesType.twoTimes) {
            tv_setting_times_2.setSelected(true);
            tv_setting_times_3.setSelected(false);
            tv_setting_times_4.setSelected(false);
        } else if (mDictationalSettingMode.getTimes() == DirectionalConstant.DictationSettingTimesType.threeTimes) {
            tv_setting_times_2.setSelected(false);
            tv_setting_times_3.setSelected(true);
            tv_setting_times_4.setSelected(false);
        } else {
            tv_setting_times_2.setSelected(false);
            tv_setting_times_3.setSelected(false);
            tv_setting_times_4.setSelected(true);
        }
    }

    private void setTimesEnable(boolean enabled) {
        tv_setting_times_2.setEnabled(enabled);
        tv_setting_times_3.setEnabled(enabled);
        tv_setting_times_4.setEnabled(enabled);
    }

    /**
     * Exactly one interval view ends up selected; any value other than four or five seconds falls
     * through to the three-seconds view.
     */
    private void updateSpaceTimeSelected() {
        if (mDictationalSettingMode.getSpaceTime() == DirectionalConstant.DictationSettingSpaceTimeType.fourSeconds) {
            tv_setting_space_4.setSelected(true);
            tv_setting_space_5.setSelected(false);
            tv_setting_space_3.setSelected(false);
        } else if (mDictationalSettingMode.getSpaceTime() == DirectionalConstant.DictationSettingSpaceTimeType.fiveSeconds) {
            tv_setting_space_4.setSelected(false);
            tv_setting_space_5.setSelected(true);
            tv_setting_space_3.setSelected(false);
        } else {
            tv_setting_space_4.setSelected(false);
            tv_setting_space_5.setSelected(false);
            tv_setting_space_3.setSelected(true);
        }
    }

    private void setSpaceTimeEnable(boolean enabled) {
        tv_setting_space_4.setEnabled(enabled);
        tv_setting_space_5.setEnabled(enabled);
        tv_setting_space_3.setEnabled(enabled);
    }

    public void setOnSettingModeChangeListener(ISettingModeChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_auto:
                mDictationalSettingMode.setModeType(DirectionalConstant.Dictation_Setting_Mode.AUTO_MODE);
                updateModeTypeSelected();
                break;

            case R.id.tv_setting_handle:
                mDictationalSettingMode.setModeType(DirectionalConstant.Dictation_Setting_Mode.HANDEL_MODE);
                updateModeTypeSelected();
                break;

            // The listener gets the same bean instance the view has been editing, not a snapshot
            // of it.
            case R.id.tv_setting_ok:
                if (mListener != null) {
                    LogUtil.debug(TAG, " -> : onClick():mDictationalSettingMode=" + mDictationalSettingMode.toString());
                    mListener.onSettingModeChanged(mDictationalSettingMode);
                }
                break;

            case R.id.tv_setting_space_3:
                mDictationalSettingMode.setSpaceTime(DirectionalConstant.DictationSettingSpaceTimeType.threeSeconds);
                updateSpaceTimeSelected();
                break;
            case R.id.tv_setting_space_4:
                mDictationalSettingMode.setSpaceTime(DirectionalConstant.DictationSettingSpaceTimeType.fourSeconds);
                updateSpaceTimeSelected();
                break;
            case R.id.tv_setting_space_5:
                mDictationalSettingMode.setSpaceTime(DirectionalConstant.DictationSettingSpaceTimeType.fiveSeconds);
                updateSpaceTimeSelected();
                break;

            case R.id.tv_setting_times_2:
                mDictationalSettingMode.setTimes(DirectionalConstant.DictationSettingTimesType.twoTimes);
                updateTimesSelected();
                break;
            case R.id.tv_setting_times_3:
                mDictationalSettingMode.setTimes(DirectionalConstant.DictationSettingTimesType.threeTimes);
                updateTimesSelected();
                break;
            case R.id.tv_setting_times_4:
                mDictationalSettingMode.setTimes(DirectionalConstant.DictationSettingTimesType.fourTimes);
                updateTimesSelected();
                break;
        }
    }
}
