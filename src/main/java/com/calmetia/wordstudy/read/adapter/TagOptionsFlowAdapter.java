/*
 * Flow-layout adapter for option tags. Each QsString is drawn with a text colour and background
 * chosen from its status. A tap flips a tag between selected and unselected, redraws the layout
 * and reports the tag to an optional listener. Tags in status -1, answer-success, answer-error or
 * answer-hint ignore taps. selectCount is only set from outside; while it equals 5, each accepted
 * tap first resets every tag to unselected.
 */
package com.calmetia.wordstudy.read.adapter;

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

public class TagOptionsFlowAdapter extends TagFlowAdapter<QsString> {
    private static final String LOG_TAG = "TagOptionsFlowAdapter";
    private int whiteTextColor;
    private int grayTextColor;
    private int blueTextColor;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Only setSelectCount changes this value; toggling tags never updates it.
     */
    private int selectCount;
    private OnTagClickListener onTagClickListener;

    public TagOptionsFlowAdapter(Context context, List<QsString> list) {
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(context);
        grayTextColor = ContextCompat.getColor(context, R.color.color_525A62);
        blueTextColor = ContextCompat.getColor(context, R.color.color_525A62);
        whiteTextColor = ContextCompat.getColor(context, R.color.white);
    }

    @Override
    public View createTagView(FlowLayout parent, int position, QsString qsString) {
        // A null entry produces no view.
        if (qsString == null)
            return null;
        View view = inflater.inflate(R.layout.item_options_tag_view, parent, false);
        TagTextView tagTextView = (TagTextView) view.findViewById(R.id.label_view_tag_id);
        tagTextView.setText(qsString.getContent());

        int qsStatus = qsString.getQsStatus();

        // Status -1 is drawn the same way as an unselected tag.
        if (qsStatus == QsString.QsStatus.UN_SELECT || qsStatus == -1) {//常规状态 或者 初始化状态
            tagTextView.setTextColor(grayTextColor);
            tagTextView.setBackgroundResource(R.drawable.bg_f0f6fb_corners5_line_d5e5f2);
        } else if (qsStatus == QsString.QsStatus.SELECT) {//选中状态
            tagTextView.setTextColor(blueTextColor);
            tagTextView.setBackgroundResource(R.drawable.bg_d9f7ff_corners5_line_0098ff);
        } else if (qsStatus == QsString.QsStatus.ANSWER_ERROR) {//选中错误
            tagTextView.setTextColor(blueTextColor);
            tagTextView.setBackgroundResource(R.drawable.bg_ffdbdb_corners5_line_ff4040);
        } else if (qsStatus == QsString.QsStatus.ANSWER_SUCCESS) {//选中正确
            tagTextView.setTextColor(whiteTextColor);
            tagTextView.setBackgroundResource(R.drawable.bg_0098ff_corners5);
        } else if (qsStatus == QsString.QsStatus.UN_SELECT_ANSWER) {//答案提示
            tagTextView.setTextColor(grayTextColor);
            tagTextView.setBackgroundResource(R.drawable.bg_d3fff2_corners5_line_0fec96);
        }

        // A status that matches none of the branches keeps the colours and background of the
        // inflated layout.
        return view;
    }

    @Override
    protected void onItemClick(int position) {
        // A null entry ignores the tap.
        QsString qsString = dataList.get(position);
        if (qsString == null)
            return;
        toggleTagStatus(qsString, position);
    }

    private void toggleTagStatus(QsString qsString, int pos) {
        // Graded, hint and -1 states are locked, so a tap on them only logs a warning and changes
        // nothing.
        if(qsString.getQsStatus() == -1 || qsString.getQsStatus() == QsString.QsStatus.ANSWER_SUCCESS || qsString.getQsStatus() == QsString.QsStatus.ANSWER_ERROR || qsString.getQsStatus() == QsString.QsStatus.UN_SELECT_ANSWER) {
            LogUtil.warnWithSource(LOG_TAG, "subject_view", "getView()", " qsString.getQsStatus() 类型 不处理 ---");
            return;
        }
        // Any status other than UN_SELECT becomes UN_SELECT. The new value is computed before any
        // clearing, so a clear does not affect which way the tag flips.
        int qsStatus = qsString.getQsStatus() == QsString.QsStatus.UN_SELECT ? QsString.QsStatus.SELECT : QsString.QsStatus.UN_SELECT;
        // With selectCount at 5: tapping an unselected tag clears everything and then selects only
        // that tag, while tapping a selected tag clears everything and leaves it unselected.
        if (getSelectCount() == 5) {
            clearSelection();
        }
        qsString.setQsStatus(qsStatus);
        // The layout is redrawn before the listener runs, so the listener sees the updated status.
        notifyDataChanged();

        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(pos, qsString);
        }
    }

    /**
     * Resets every non-null entry to UN_SELECT, including locked graded or hint states. It does
     * not redraw; the caller's notifyDataChanged does that.
     */
    private void clearSelection() {
        if (CollectionUtils.isEmpty(dataList))
            return;
        for (int m = 0; m < getCount(); m++) {
            QsString qsString = dataList.get(m);
            if (qsString != null) {
                qsString.setQsStatus(QsString.QsStatus.UN_SELECT);//常规状态
            }
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public interface OnTagClickListener {
        void onTagClick(int pos, QsString qsString);
    }
}
