/*
 * Renders the answer panel for a special exercise item: an optional title and a vertical list of
 * answer rows built from the entity's chosen option indices. updateView sets the title and clears
 * the row container. It then appends one row per answer index, using the image and text stored at
 * that index in the answer option, after a leading text row for two view flags. Rows come out in
 * call order because updateItemView appends each one as it is built.
 */
package com.calmetia.wordstudy.exercise.special.layout.holder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseAnswerEntity;

import java.util.Collections;

public class SpecialAnswerViewHolder extends BaseViewHolder<ExerciseAnswerEntity> {
    private static final String TAG = "SpecialAnswerViewHolder";
    private TextView tvAnswerTitle;
    private ColorStateList defaultTitleColors;
    private LinearLayout ll_answer_options;

    public SpecialAnswerViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_special_exercise_answer_view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvAnswerTitle = view.findViewById(R.id.tv_answer_title);
        // Captured once, before any bind changes the color, so a reused holder can restore the
        // layout's own title colors.
        defaultTitleColors = tvAnswerTitle.getTextColors();
        ll_answer_options = view.findViewById(R.id.ll_answer_options);
    }

    @Override
    public void updateView(ExerciseAnswerEntity answerEntity, int position) {
        super.updateView(answerEntity, position);
        LogUtil.info(TAG,"updateView() answerEntity = "+answerEntity);
        if (answerEntity == null) {
            return;
        }
        if (StringUtils.isBlank(answerEntity.getTitle())){
            tvAnswerTitle.setText("");
            tvAnswerTitle.setVisibility(View.GONE);
        }else{
            tvAnswerTitle.setText(answerEntity.getTitle());
            // A color of -1 uses the title's default text color.
            if (answerEntity.getTitleTextColor() != -1) {
                tvAnswerTitle.setTextColor(answerEntity.getTitleTextColor());
            } else {
                tvAnswerTitle.setTextColor(defaultTitleColors);
            }
            tvAnswerTitle.setVisibility(View.VISIBLE);
        }
        // The holder is reused across items, so earlier rows are removed before new ones are
        // added; the title is already set when the method returns early below.
        ll_answer_options.removeAllViewsInLayout();
        QsOption answerOption = answerEntity.getAnswerOption();
        if (answerOption == null) {
            return;
        }
        // 部分题型先显示答案文本
        if (answerEntity.getViewFlag() == 306 || answerEntity.getViewFlag() == 304) {
            // This leading row has no image and shows the entity's answer text before any option
            // rows.
            updateItemView(null,answerEntity.getAnswerText(),answerEntity.getAnswerTextColor());
        }
        if (CollectionUtils.isEmpty(answerEntity.getAnswerList())) {
            return;
        }
        // Sorts the entity's own list in place, ascending, so rows follow option order: [2, 0]
        // becomes [0, 2].
        Collections.sort(answerEntity.getAnswerList());
        for (Integer itemAnswer : answerEntity.getAnswerList()) {
            Image image = null;
            // An index past the end of the image list leaves the image null; with two images,
            // index 2 gets no image and that row's icon is hidden.
            if (!CollectionUtils.isEmpty(answerOption.getImages()) && answerOption.getImages().size() > itemAnswer) {
                image = answerOption.getImages().get(itemAnswer);
            }
            QsString text = null;
            if (!CollectionUtils.isEmpty(answerOption.getTexts()) && answerOption.getTexts().size() > itemAnswer) {
                text = answerOption.getTexts().get(itemAnswer);
            }
            updateItemView(image,text != null ? text.getContent() : null,answerEntity.getAnswerTextColor());
        }
    }
    /**
     * Inflates one row without a parent, appends it to the option container, then fills text,
     * optional color and icon; a color of -1 keeps the row layout's text color.
     */
    private void updateItemView(Image image,String content,@ColorInt int color) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.special_answer_option_view, null);
        TextView textView = itemView.findViewById(R.id.tv_answer_msg);
        ImageView imageView = itemView.findViewById(R.id.iv_option_icon);
        ll_answer_options.addView(itemView);
        textView.setText(content);
        if (color != -1) {
            textView.setTextColor(color);
        }
        if (image != null) {
            imageView.setVisibility(View.VISIBLE);
            // The cast needs the holder's context to be an Activity at runtime, or a
            // ClassCastException is thrown.
            ImageLoader2.loadImage((Activity) mContext, imageView, image.getImageUrl());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
