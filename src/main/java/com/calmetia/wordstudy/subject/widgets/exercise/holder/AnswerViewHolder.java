/*
 * Binds one answer row made of a title, a right/error status image and an answer text. updateView
 * takes each from the entity after initView has cached the views. A blank title or answer text is
 * cleared and hidden so recycled rows show nothing stale, and a null entity leaves the row
 * untouched.
 */
package com.calmetia.wordstudy.subject.widgets.exercise.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseAnswerEntity;

/**
 * 答案显布局
 */
public class AnswerViewHolder extends BaseViewHolder<ExerciseAnswerEntity> {

    private TextView tvAnswerTitle;

    private TextView tvAnswerMsg;

    private ImageView imageView;

    public AnswerViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_answer_view);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tvAnswerTitle = itemView.findViewById(R.id.tv_answer_title);
        tvAnswerMsg = itemView.findViewById(R.id.tv_answer_msg);
        imageView = itemView.findViewById(R.id.iv_answer_status);
    }

    @Override
    public void updateView(ExerciseAnswerEntity data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }
        if (StringUtils.isBlank(data.getTitle())) {
            tvAnswerTitle.setText("");
            tvAnswerTitle.setVisibility(View.GONE);
        } else {
            tvAnswerTitle.setText(data.getTitle());
            tvAnswerTitle.setVisibility(View.VISIBLE);
        }

        // State 2 is the only value that selects the right-answer drawable. Any other state shows
        // the error drawable, and the image is not hidden in either case.
        if (data.getAnswerState() == 2) {
            imageView.setBackgroundResource(R.drawable.answer_right);
        } else {
            imageView.setBackgroundResource(R.drawable.answer_error);
        }

        // The answer text is checked separately from the title, so a row may show either, both or
        // neither.
        if (StringUtils.isBlank(data.getAnswerText())) {
            tvAnswerMsg.setText("");
            tvAnswerMsg.setVisibility(View.GONE);
        } else {
            tvAnswerMsg.setText(data.getAnswerText());
            tvAnswerMsg.setVisibility(View.VISIBLE);
        }
    }
}
