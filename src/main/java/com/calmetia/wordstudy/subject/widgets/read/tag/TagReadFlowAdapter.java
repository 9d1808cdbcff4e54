/*
 * Adapter for a flow layout of QsString options. It draws each option as a tag whose text colour
 * and background follow the option's status, and it turns taps into status toggles. A tap is
 * ignored for disabled or already graded statuses. Otherwise UN_SELECT becomes SELECT and any
 * other status becomes UN_SELECT, and mode 5 first resets all options. After the change it
 * refreshes the layout and reports the mode, new status and position to
 * OnTagStatusCallBackListener. Status lives in the QsString objects of dataList, so it persists
 * across redraws.
 */
package com.calmetia.wordstudy.subject.widgets.read.tag;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.view.flowlayout.FlowLayout;
import com.calmetia.wordstudy.view.flowlayout.TagFlowAdapter;
import com.calmetia.wordstudy.view.flowlayout.TagTextView;

import java.util.List;

/**
 * @ClassName TagReadFlowAdapter
 * @Description 选择题 基于 TagFlowLayout 选项适配器
 */
public class TagReadFlowAdapter extends TagFlowAdapter<QsString> {

    private static final String TAG = "TagReadFlowAdapter";

    private LayoutInflater inflater;
    private Context context;

    private int exerciseMode;

    /**
     * Resolved once in the constructor so that getView does no colour lookup per tag.
     */
    private int whiteTextColor;
    private int defaultTextColor;

    private int selectMode;

    private OnTagStatusCallBackListener onTagStatusCallBackListener;

    public TagReadFlowAdapter(Context context, List<QsString> datas) {
        super(datas);
        this.context = context;
        inflater = LayoutInflater.from(context);
        defaultTextColor = ContextCompat.getColor(this.context, R.color.font_2);
        whiteTextColor = ContextCompat.getColor(this.context, R.color.white);
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public int getSelectMode() {
        return selectMode;
    }

    @Override
    public View getView(FlowLayout parent, int position, QsString qsString) {
        // A null option produces no view.
        if (qsString == null) {
            return null;
        }
        LogUtil.d(TAG, "subject_view","getView()"," qsString = " + qsString);
        // With attachToRoot false, the inflated item itself is returned, sized by the parent's
        // layout params.
        View view = inflater.inflate(R.layout.item_common_tag_view, parent, false);
        TagTextView labelView = (TagTextView) view.findViewById(R.id.label_view_tag_id);
        labelView.setText(qsString.getContent());

        int qsStatus = qsString.getQsStatus();
        // NOT_ENABLE is drawn like UN_SELECT. SELECT and ANSWER_SUCCESS share the same background.
        // UN_SELECT_ANSWER keeps the default text colour but uses a different border. Any other
        // status keeps the layout's own styling.
        if (qsStatus == QsString.QsStatus.UN_SELECT || qsStatus == QsString.QsStatus.NOT_ENABLE) {

            labelView.setTextColor(defaultTextColor);
            labelView.setBackgroundResource(R.drawable.bg_ffffff_corners5_line_e5e5e5);

        } else if (qsStatus == QsString.QsStatus.SELECT) {

            //选中状态
            labelView.setTextColor(whiteTextColor);
            labelView.setBackgroundResource(R.drawable.bg_22d6aa_corners5_line_e5e5e5);

        } else if (qsStatus == QsString.QsStatus.ANSWER_ERROR) {

            //错误状态
            labelView.setTextColor(whiteTextColor);
            labelView.setBackgroundResource(R.drawable.bg_fb6458_corners5_line_e5e5e5);

        } else if (qsStatus == QsString.QsStatus.ANSWER_SUCCESS) {

            //正确状态
            labelView.setTextColor(whiteTextColor);
            labelView.setBackgroundResource(R.drawable.bg_22d6aa_corners5_line_e5e5e5);

        } else if (qsStatus == QsString.QsStatus.UN_SELECT_ANSWER) {

            //正确项未选
            labelView.setTextColor(defaultTextColor);
            labelView.setBackgroundResource(R.drawable.bg_ffffff_corners5_line_22d6aa);

        }
        return view;
    }

    @Override
    protected void onClickTagView(int position) {
        LogUtil.d(TAG, "subject_view","onClickTagView()"," position = " + position);
        // position indexes dataList directly. A null entry is logged and ignored, with no
        // callback.
        QsString qsString = dataList.get(position);
        if (qsString == null) {
            LogUtil.w(TAG, "subject_view","onClickTagView()"," qsString is null");
            return;
        }
        processSelection(qsString, position);
    }

    /**
     * 处理选项:
     * 选中状态切换 and 更新状态
     */
    private void processSelection(QsString qsString, int position) {
        LogUtil.d(TAG, "subject_view","getView()"," 开始处理选中 -- qsString = " + qsString);
        // Disabled or graded options keep their status and trigger neither a refresh nor a
        // callback.
        if (qsString.getQsStatus() == QsString.QsStatus.NOT_ENABLE
                || qsString.getQsStatus() == QsString.QsStatus.ANSWER_SUCCESS
                || qsString.getQsStatus() == QsString.QsStatus.ANSWER_ERROR
                || qsString.getQsStatus() == QsString.QsStatus.UN_SELECT_ANSWER) {
            //这些状态下 => 不处理点击事件
            LogUtil.i(TAG, "subject_view","getView()"," qsString.getQsStatus() 类型 不处理 ---");
            return;
        }

        //切换状态
        int targetStatus;
        // Example: UN_SELECT → SELECT, and SELECT → UN_SELECT.
        if (qsString.getQsStatus() == QsString.QsStatus.UN_SELECT) {
            targetStatus = QsString.QsStatus.SELECT;
        } else {
            targetStatus = QsString.QsStatus.UN_SELECT;
        }

        //考虑单、多选逻辑
        if (getSelectMode() == 5) {
            LogUtil.w(TAG, "subject_view","exerciseCutData()"," 已有选中答案");
            //清空全部选中状态
            resetAllStatus();
        }
        qsString.setQsStatus(targetStatus);
        // The refresh follows the status change so that getView redraws with the new colours.
        notifyDataChanged();

        // Runs after the refresh. The int position is autoboxed to Integer, which ReadOptionHolder
        // relies on for value-based removal.
        if (getOnTagStatusCallBackListener() != null) {
            getOnTagStatusCallBackListener().onSingleComplete(getSelectMode(), targetStatus, position);
        }
    }

    /**
     * 清空选项全部选中的状态
     */
    private void resetAllStatus() {
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        // The loop bound comes from the superclass getCount(). The reset overwrites any status of
        // a non-null option, graded ones included.
        for (int i = 0; i < getCount(); i++) {
            QsString qsString = dataList.get(i);
            if (qsString != null) {
                qsString.setQsStatus(QsString.QsStatus.UN_SELECT);
            }
        }
    }

    /**
     * 设置一次点击的监听
     */
    public void setOnTagStatusCallBackListener(OnTagStatusCallBackListener onTagStatusCallBackListener) {
        // Replaces any earlier listener; passing null stops the click reports.
        this.onTagStatusCallBackListener = onTagStatusCallBackListener;
    }

    /**
     * tag的点击选择变化
     */
    public interface OnTagStatusCallBackListener {
        /**
         * 每次点击的回调
         */
        void onSingleComplete(int selectMode, int curType, Integer curPosition);
    }

    public OnTagStatusCallBackListener getOnTagStatusCallBackListener() {
        return onTagStatusCallBackListener;
    }
}
