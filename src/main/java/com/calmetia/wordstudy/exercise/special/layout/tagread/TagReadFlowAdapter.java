/*
 * Adapter for a flow layout of tag options. Each QsString becomes a tag view with its text, an
 * optional first image, and a background and text color chosen by its status. Tapping a tag
 * switches it between UN_SELECT and SELECT, except when the operate mode is 11 or the tag is in a
 * disabled or graded status. When the selectable count is 5, all tags are first reset to
 * UN_SELECT, so at most one tag ends up selected. After each switch the adapter refreshes and
 * tells the callback listener the selectable count, the new status and the position.
 */
package com.calmetia.wordstudy.exercise.special.layout.tagread;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.subject.listener.OnTagStatusCallBackListener;
import com.calmetia.wordstudy.view.flowlayout.FlowLayout;
import com.calmetia.wordstudy.view.flowlayout.TagFlowAdapter;
import com.calmetia.wordstudy.view.flowlayout.TagTextView;

import java.util.List;

public class TagReadFlowAdapter extends TagFlowAdapter<QsString>
{

    private static final String LOG_TAG = "TagReadFlowAdapter";
    private Context context;
    private LayoutInflater inflater;

    // 默认字体颜色
    private int defaultTextColor;
    // 选中字体颜色
    private int selectedTextColor;
    // 高亮字体颜色
    private int highlightTextColor;

    private int operateMode;

    private int answerMode;

    /**
     * Only the value 5 changes behavior here, by turning on single selection. The value is also
     * passed through to the callback.
     */
    private int selectableCount;

    public TagReadFlowAdapter(Context context, List<QsString> data)
    {
        super(data);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // 默认字体颜色
        this.defaultTextColor = ContextCompat.getColor(this.context, R.color.color_525A62);
        // The selected and default text colors resolve to the same resource, so a selected tag is
        // told apart only by its background.
        this.selectedTextColor = ContextCompat.getColor(this.context, R.color.color_525A62);
        this.highlightTextColor = ContextCompat.getColor(this.context, R.color.white);
    }

    public void setAnswerMode(int answerMode)
    {
        this.answerMode = answerMode;
    }

    public int getAnswerMode()
    {
        return answerMode;
    }

    public void setSelectableCount(int selectableCount)
    {
        this.selectableCount = selectableCount;
    }

    public int getSelectableCount()
    {
        return selectableCount;
    }

    public void setOperateMode(int operateMode)
    {
        this.operateMode = operateMode;
    }

    public int getOperateMode()
    {
        return operateMode;
    }

    @Override
    public View getView(FlowLayout parent, int position, QsString qsString)
    {
        if (qsString == null)
        {
            return null;
        }

        LogUtil.infoWithSource(LOG_TAG, "subject_view", "getView()", " qsString = " + qsString);

        // attachToRoot is false, so the view is returned without being attached to the flow
        // layout.
        View view = inflater.inflate(R.layout.item_special_tag_view, parent, false);

        TagTextView tagTextView = view.findViewById(R.id.label_view_tag_id);

        tagTextView.setText(qsString.getContent());

        ImageView showImage = view.findViewById(R.id.iv_option_icon);

        List<Image> images = qsString.getImages();

        // Only the first image is used, and it is shown only when its URL is non-blank. Otherwise
        // the drawable is cleared so no earlier image lingers.
        if (CollectionUtils.isEmpty(images) || StringUtils.isBlank(images.get(0).getImageUrl()))
        {
            showImage.setVisibility(View.GONE);
            showImage.setImageDrawable(null);
        }
        else
        {
            showImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage((Activity) context, showImage, images.get(0).getImageUrl());
        }

        // NOT_ENABLE is drawn like UN_SELECT. The difference shows only in processSelection, which
        // ignores taps on it. A status outside these five keeps the inflated layout's own
        // background and text color.
        if (qsString.getQsStatus() == QsString.QsStatus.UN_SELECT || qsString.getQsStatus() == QsString.QsStatus.NOT_ENABLE)
        {
            //默认状态,没有选中背景色
            tagTextView.setTextColor(defaultTextColor);
            view.setBackgroundResource(R.drawable.bg_f0f6fb_corners5_line_d5e5f2);
        }
        else if (qsString.getQsStatus() == QsString.QsStatus.SELECT)
        {
            // 选中重置文字颜色
            tagTextView.setTextColor(selectedTextColor);
            view.setBackgroundResource(R.drawable.bg_d9f7ff_corners5_line_0098ff);
        }
        else if (qsString.getQsStatus() == QsString.QsStatus.ANSWER_ERROR)
        {
            tagTextView.setTextColor(selectedTextColor);
            view.setBackgroundResource(R.drawable.bg_ffdbdb_corners5_line_ff4040);
        }
        else if (qsString.getQsStatus() == QsString.QsStatus.ANSWER_SUCCESS)
        {
            //设置文字高亮颜色
            tagTextView.setTextColor(highlightTextColor);
            view.setBackgroundResource(R.drawable.bg_0098ff_corners5);
        }
        else if (qsString.getQsStatus() == QsString.QsStatus.UN_SELECT_ANSWER)
        {
            tagTextView.setTextColor(defaultTextColor);
            view.setBackgroundResource(R.drawable.bg_d3fff2_corners5_line_0fec96);
        }

        return view;
    }

    @Override
    protected void onClickTagView(int position)
    {
        LogUtil.infoWithSource(LOG_TAG, "subject_view", "onClickTagView()", " position = " + position);

        // 11 为禁止操作模式
        if (getOperateMode() == 11)
        {
            LogUtil.infoWithSource(LOG_TAG, "subject_view", "onClickTagView()", " getOperateMode() == OperateMode.PROHIBIT \u4e0d\u8fdb\u884c\u5904\u7406");
            return;
        }

        // dataList belongs to the base adapter, and position indexes it directly.
        QsString qsString = dataList.get(position);

        if (qsString == null)
        {
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "onClickTagView()", " qsString is null");
            return;
        }

        processSelection(qsString, position);
    }

    private void processSelection(QsString qsString, int position)
    {
        LogUtil.infoWithSource(LOG_TAG, "subject_view", "getView()", " \u5f00\u59cb\u5904\u7406\u9009\u4e2d -- qsString = " + qsString);

        // NOT_ENABLE and the graded statuses (success, error, unselected answer) are frozen, so a
        // tap on them changes nothing and sends no callback.
        if (qsString.getQsStatus() == QsString.QsStatus.NOT_ENABLE || qsString.getQsStatus() == QsString.QsStatus.ANSWER_SUCCESS
                || qsString.getQsStatus() == QsString.QsStatus.ANSWER_ERROR || qsString.getQsStatus() == QsString.QsStatus.UN_SELECT_ANSWER)
        {
            LogUtil.warnWithSource(LOG_TAG, "subject_view", "getView()", " qsString.getQsStatus() \u7c7b\u578b \u4e0d\u5904\u7406 ---");
            return;
        }

        // 在未选中(8)与选中(7)之间切换
        int targetSelectStatus = qsString.getQsStatus() == QsString.QsStatus.UN_SELECT ? QsString.QsStatus.SELECT : QsString.QsStatus.UN_SELECT;

        // Example: tag 0 is SELECT and tag 2 is tapped. The reset sets every tag to UN_SELECT,
        // then tag 2 becomes SELECT. Tapping tag 0 again instead leaves no tag selected.
        if (getSelectableCount() == 5)
        {
            // 清除已有的选中状态
            LogUtil.warnWithSourceToFile(LOG_TAG, "subject_view", "exerciseCutData()", " \u5df2\u6709\u9009\u4e2d\u7b54\u6848");
            resetAllStatus();
        }

        // The status is set after the reset so the reset cannot undo it. The refresh happens
        // before the callback, so the listener runs with the new status already in place.
        qsString.setQsStatus(targetSelectStatus);
        notifyDataChanged();
        if (getCallBackListener() != null)
        {
            getCallBackListener().onSingleComplete(getSelectableCount(), targetSelectStatus, position);
        }
    }

    /**
     * Null entries are skipped. The loop runs over getCount() entries of dataList.
     */
    private void resetAllStatus()
    {
        if (CollectionUtils.isEmpty(dataList))
        {
            return;
        }

        int size = getCount();

        for (int i = 0; i < size; i++)
        {
            QsString optionAnswer = dataList.get(i);

            if (optionAnswer == null)
            {
                continue;
            }

            optionAnswer.setQsStatus(QsString.QsStatus.UN_SELECT);
        }
    }

    //************************* 回调 *****************************

    //流式布局view点击回调监听
    private OnTagStatusCallBackListener callBackListener;

    public void setCallBackListener(OnTagStatusCallBackListener listener)
    {
        this.callBackListener = listener;
    }

    public OnTagStatusCallBackListener getCallBackListener()
    {
        return callBackListener;
    }
}
