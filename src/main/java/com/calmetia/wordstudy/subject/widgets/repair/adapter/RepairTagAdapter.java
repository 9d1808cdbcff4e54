/*
 * Shows QsString items as tags in a flow layout and toggles their selection on tap. Each tag's
 * colour and background follow its status. A tap goes from onClickTagView to handleSelection.
 * handleSelection ignores taps while operateMode is 11, and ignores tags whose status is answered
 * or disabled. Otherwise it flips the tag between UN_SELECT and SELECT, redraws the whole flow and
 * reports the new status to the OnTagStatusCallBackListener. When subjectType is 5, every tag is
 * cleared first, so at most one stays selected. subjectType and operateMode are plain fields set
 * by the owner and default to 0.
 */
package com.calmetia.wordstudy.subject.widgets.repair.adapter;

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

public class RepairTagAdapter extends TagFlowAdapter<QsString> {
    private static final String TAG = "RepairTagAdapter";

    private Context context;
    private OnTagStatusCallBackListener onTagStatusCallBackListener;

    /**
     * Both colours are resolved once in the constructor and reused for every tag drawn afterwards.
     */
    private int selectedColor, normalColor;
    private LayoutInflater inflater;
    /**
     * Passed back unchanged in every onSingleComplete call; the value 5 also makes selection
     * single-choice in handleSelection.
     */
    private int subjectType;

    public void setSubjectType(int subjectType) {
        this.subjectType = subjectType;
    }

    public int getSubjectType() {
        return subjectType;
    }

    /**
     * While this holds 11, onClickTagView drops every tap before looking at the item.
     */
    private int operateMode;

    public int getOperateMode() {
        return operateMode;
    }

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }


    public RepairTagAdapter(Context context, List<QsString> data) {
        super(data);
        this.context = context;
        inflater = LayoutInflater.from(context);
        normalColor = ContextCompat.getColor(this.context, R.color.color_525A62);
        selectedColor = ContextCompat.getColor(this.context, R.color.color_525A62);
    }

    @Override
    public View getView(FlowLayout parent, int position, QsString qsString) {
        // A null item gets no view.
        if (null == qsString) return null;
        LogUtil.infoWithSource(TAG, "subject_view", "getView()", " qsString = " + qsString);
        // A new view is inflated on every call; passing false keeps the inflater from adding it to
        // the parent, while the parent still supplies layout params.
        View view = inflater.inflate(R.layout.item_repair_tag_view, parent, false);
        TagTextView labelViewText = view.findViewById(R.id.label_view_tag_id);
        labelViewText.setText(qsString.getContent());

        int qsStatus = qsString.getQsStatus();
        // Any other status, such as ANSWER_SUCCESS or SHOW_DRAG, keeps the default colour and
        // background from the item layout.
        if (qsStatus == QsString.QsStatus.NOT_ENABLE || qsStatus == QsString.QsStatus.UN_SELECT) {
            labelViewText.setTextColor(normalColor);
            labelViewText.setBackgroundResource(R.drawable.bg_f0f6fb_corners5_line_d5e5f2);
        } else if (qsStatus == QsString.QsStatus.SELECT) {
            labelViewText.setTextColor(selectedColor);
            labelViewText.setBackgroundResource(R.drawable.bg_d9f7ff_corners5_line_0098ff);
        }

        return view;
    }

    @Override
    protected void onClickTagView(int position) {
        LogUtil.infoWithSource(TAG, "subject_view", "onClickTagView()", " position = " + position);
        if (getOperateMode() == 11) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onClickTagView()", " 禁止操作...");
            return;
        }

        QsString qsString = dataList.get(position);
        if (null == qsString) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "onClickTagView()", " qsString is null");
            return;
        }

        handleSelection(qsString, position);
    }


    private void handleSelection(QsString qsString, int position) {
        LogUtil.infoWithSource(TAG, "subject_view", "getView()", " 开始处理选中 -- qsString = " + qsString);
        // The status is read before any reset below, so the toggle direction depends on the tag's
        // state at the moment of the tap.
        int qsStatus = qsString.getQsStatus();

        // Disabled and answered tags are locked: tapping them changes nothing and fires no
        // callback.
        if (qsStatus == QsString.QsStatus.NOT_ENABLE || qsStatus == QsString.QsStatus.ANSWER_SUCCESS || qsStatus == QsString.QsStatus.ANSWER_ERROR ||
                qsStatus == QsString.QsStatus.UN_SELECT_ANSWER) {
            LogUtil.warnWithSource(TAG, "subject_view", "getView()", " qsString.getQsStatus() 类型 不处理 ---");
            return;
        }

        // Toggles between unselected (8) and selected (7)
        int typeStatus = qsStatus == QsString.QsStatus.UN_SELECT ?
                QsString.QsStatus.SELECT : QsString.QsStatus.UN_SELECT;

        // Clears every tag without a redraw before the new status is stored. With statuses
        // [SELECT, UN_SELECT] and a tap on position 1, typeStatus is SELECT, the reset gives
        // [UN_SELECT, UN_SELECT], and the result is [UN_SELECT, SELECT]. Tapping the already
        // selected tag leaves every tag unselected.
        if (getSubjectType() == 5) {
            LogUtil.warnWithSourceToFile(TAG, "subject_view", "exerciseCutData()", " 已有选中答案");
            resetTagStatus(false);
        }

        qsString.setQsStatus(typeStatus);
        // One full refresh covers both the reset and the new status.
        notifyDataChanged();

        if (getOnTagStatusCallBackListener() != null) {
            // The listener receives the status after the toggle, not the one before it.
            getOnTagStatusCallBackListener().onSingleComplete(getSubjectType(), typeStatus, position);
        }
    }


    /**
     * Sets every non-null item to UN_SELECT, whatever its status was, and returns at once on an
     * empty list. Passing false lets a caller batch the redraw with its own later
     * notifyDataChanged, as handleSelection does.
     */
    public void resetTagStatus(boolean refresh) {
        if (CollectionUtils.isEmpty(dataList)) return;
        for (int i = 0; i < getCount(); i++) {
            QsString qsString = dataList.get(i);
            if (qsString == null) continue;
            qsString.setQsStatus(QsString.QsStatus.UN_SELECT);
        }

        if (refresh) notifyDataChanged();
    }

    public OnTagStatusCallBackListener getOnTagStatusCallBackListener() {
        return onTagStatusCallBackListener;
    }

    public void setOnTagStatusCallBackListener(OnTagStatusCallBackListener onTagStatusCallBackListener) {
        this.onTagStatusCallBackListener = onTagStatusCallBackListener;
    }

}
