/*
 * Adapter for a flow layout that builds one tag view per QsString, styles it from that option's
 * status, and toggles selection on tap. getView maps each status to a text color and background
 * drawable. onClickTagView ignores taps in operate mode 11 and otherwise passes the option to
 * handleTagSelection. That method refuses options already showing a result and computes the new
 * state. In select mode 5 it first resets every option, then stores the new state, refreshes the
 * flow and reports the result to the listener. The three mode fields are plain values that the
 * owner sets before taps arrive.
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
import com.calmetia.wordstudy.subject.listener.OnTagStatusCallBackListener;
import com.calmetia.wordstudy.view.flowlayout.FlowLayout;
import com.calmetia.wordstudy.view.flowlayout.TagFlowAdapter;
import com.calmetia.wordstudy.view.flowlayout.TagTextView;

import java.util.List;

/**
 * desc   : tag Flow Adapter 实现 {@link TagFlowAdapter}
 */
public class ReadTagFlowAdapter extends TagFlowAdapter<QsString> {

    /**
     * Used as the log tag for every message from this adapter.
     */
    private static final String LOG_TAG = "TagReadFlowAdapter";

    private LayoutInflater inflater;

    /**
     * Kept for the inflater and color lookups in the constructor.
     */
    private Context context;
    /**
     * 操作模式
     */
    private int operateMode;
    /**
     * 选择模式
     */
    private int selectMode;
    /**
     * 设置练习模式
     */
    private int exerciseMode;
    // 文本颜色
    private int normalTextColor;
    /**
     * Resolved from the same color resource as normalTextColor, so selected and error tags differ
     * from normal ones only by their background.
     */
    private int highlightTextColor;
    /**
     * Used only for ANSWER_SUCCESS text, which sits on a solid background.
     */
    private int whiteColor;

    // 标签状态回调侦听
    private OnTagStatusCallBackListener onTagStatusCallBackListener;

    /**
     * 构造方法中获取 LayoutInflater
     * {@link TagFlowAdapter#TagFlowAdapter(List)}
     */
    public ReadTagFlowAdapter(Context context, List<QsString> qsStringList) {
        super(qsStringList);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // Colors are resolved once here rather than on every getView call.
        this.normalTextColor = ContextCompat.getColor(this.context, R.color.color_525A62);
        this.highlightTextColor = ContextCompat.getColor(this.context, R.color.color_525A62);
        this.whiteColor = ContextCompat.getColor(this.context, R.color.white);
    }

    /**
     * 设置当前展示模式
     */
    public void setExerciseMode(int exerciseMode) {
        // exerciseMode is only stored and returned; nothing else in this adapter reads it.
        this.exerciseMode = exerciseMode;
    }

    /**
     * 获取当前展示模式
     */
    public int getExerciseMode() {
        return exerciseMode;
    }

    /**
     * 设置选择模式
     */
    public void setSelectMode(int selectMode) {
        // Checked in handleTagSelection, where 5 turns on the reset of all other options.
        this.selectMode = selectMode;
    }

    /**
     * 获取选择模式
     */
    public int getSelectMode() {
        return selectMode;
    }

    /**
     * 设置操作模式
     */
    public void setOperateMode(int operateMode) {
        // Checked on every tap, where 11 blocks all selection changes.
        this.operateMode = operateMode;
    }

    /**
     * 获取操作模式
     */
    public int getOperateMode() {
        return operateMode;
    }

    /**
     * 创建标签视图
     *
     * @param qsString   数据
     * @param position   索引index
     * @param flowLayout item 父容器
     */
    @Override
    public View getView(FlowLayout flowLayout, int position, QsString qsString) {

        // A null option produces no view.
        if (qsString == null) {
            return null;
        }
        // The view is inflated against the flow layout without attaching it, so the layout's
        // params come from the parent while the flow layout adds it itself.
        LogUtil.infoWithSource(LOG_TAG, "subject_view", "getView()",
                " qsString = " + qsString);

        // 设置布局
        View view = inflater.inflate(R.layout.item_common_tag_view, flowLayout, false);
        // 获取布局中View
        TagTextView textView = view.findViewById(R.id.label_view_tag_id);
        // 设置文本
        textView.setText(qsString.getContent());

        // 按标签状态设置样式，其余状态不改变样式
        switch (qsString.getQsStatus()) {
            // Any status not listed keeps the styling of the inflated layout.
            case QsString.QsStatus.UN_SELECT:
            case QsString.QsStatus.NOT_ENABLE:
                textView.setTextColor(normalTextColor);
                textView.setBackgroundResource(R.drawable.bg_f0f6fb_corners5_line_d5e5f2);
                break;

            case QsString.QsStatus.SELECT:
                textView.setTextColor(highlightTextColor);
                textView.setBackgroundResource(R.drawable.bg_d9f7ff_corners5_line_0098ff);
                break;

            case QsString.QsStatus.UN_SELECT_ANSWER:
                textView.setTextColor(normalTextColor);
                textView.setBackgroundResource(R.drawable.bg_d3fff2_corners5_line_0fec96);
                break;

            case QsString.QsStatus.ANSWER_SUCCESS:
                textView.setTextColor(whiteColor);
                textView.setBackgroundResource(R.drawable.bg_0098ff_corners5);
                break;

            case QsString.QsStatus.ANSWER_ERROR:
                textView.setTextColor(highlightTextColor);
                textView.setBackgroundResource(R.drawable.bg_ffdbdb_corners5_line_ff4040);
                break;

            default:
                break;
        }
        return view;
    }

    /**
     * 处理标签view点击事件
     */
    @Override
    protected void onClickTagView(int position) {

        LogUtil.infoWithSource(LOG_TAG, "subject_view", "onClickTagView()", " position = " + position);

        // 禁止操作模式下不处理
        if (getOperateMode() == 11) {
            LogUtil.infoWithSource(LOG_TAG, "subject_view", "onClickTagView()",
                    " getOperateMode() == OperateMode.PROHIBIT 不进行处理");
            return;
        }
        QsString qsString = dataList.get(position);
        if (qsString == null) {
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view",
                    "onClickTagView()", " qsString is null");
            return;
        }

        // 处理选中
        handleTagSelection(qsString, position);
    }

    private void handleTagSelection(QsString qsString, int position) {
        LogUtil.infoWithSource(LOG_TAG, "subject_view", "getView()",
                " 开始处理选中 -- qsString = " + qsString);
        // Options already showing a result, or disabled, keep their status when tapped.
        if (qsString.getQsStatus() == QsString.QsStatus.ANSWER_SUCCESS ||
                qsString.getQsStatus() == QsString.QsStatus.ANSWER_ERROR ||
                qsString.getQsStatus() == QsString.QsStatus.UN_SELECT_ANSWER ||
                qsString.getQsStatus() == QsString.QsStatus.NOT_ENABLE) {

            LogUtil.warnWithSource(LOG_TAG, "subject_view", "getView()",
                    " qsString.getQsStatus() 类型 不处理 ---");
            return;
        }

        // 切换选中状态
        int newState;
        // Example: a tag in UN_SELECT gets state 7; a tag in any other remaining status gets 8.
        if (qsString.getQsStatus() == QsString.QsStatus.UN_SELECT) {
            newState = 7;
        } else {
            newState = 8;
        }

        // 单选模式：其他标签统一设置为默认
        if (getSelectMode() == 5) {
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "exerciseCutData()",
                    " 已有选中答案");
            clearSelectedTags();
        }
        // 更新当前选中项
        qsString.setQsStatus(newState);
        // 更新UI
        notifyDataChanged();

        // 回调状态
        if (getOnTagStatusCallBackListener() != null) {
            // Reports the select mode, the new state and the tapped position.
            getOnTagStatusCallBackListener().onSingleComplete(getSelectMode(), newState, position);
        }
    }

    /**
     * 清理所有选中状态
     */
    private void clearSelectedTags() {
        // Nothing to reset when the list is null or empty.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        for (int i = 0; i < getCount(); i++) {
            QsString qsString = dataList.get(i);
            if (qsString == null) {
                continue;
            }
            // Every non-null option is reset, including ones that carried result statuses.
            qsString.setQsStatus(QsString.QsStatus.UN_SELECT);
        }
    }

    /**
     * 设置标签状态侦听回调
     */
    public void setOnTagStatusCallBackListener(OnTagStatusCallBackListener listener) {
        this.onTagStatusCallBackListener = listener;
    }

    /**
     * 获取标签状态侦听回调
     */
    public OnTagStatusCallBackListener getOnTagStatusCallBackListener() {
        return onTagStatusCallBackListener;
    }
}
