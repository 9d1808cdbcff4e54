/*
 * Binds one matching-exercise answer row made of a title, a status image and a
 * LigatureSubjectLayoutView that redraws the entry's content. initView caches the three views, and
 * updateView fills them from the entity. It hides a blank title and picks the status drawable from
 * the answer state.
 */
package com.calmetia.wordstudy.subject.widgets.exercise.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseLigatureAnswerEntity;
import com.calmetia.wordstudy.subject.widgets.ligature.LigatureSubjectLayoutView;

/**
 * 连线答案显布局
 */
public class AnswerLigatureHolder extends BaseViewHolder<ExerciseLigatureAnswerEntity> {

    private TextView tvAnswerTitle;

    private ImageView imageView;

    private LigatureSubjectLayoutView ligatureSubjectLayoutView;

    public AnswerLigatureHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_ligature_answer_view);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tvAnswerTitle = itemView.findViewById(R.id.tv_answer_ligature_title);
        imageView = itemView.findViewById(R.id.iv_answer_status);
        ligatureSubjectLayoutView = itemView.findViewById(R.id.ligature_exercise_view);
    }

    @Override
    public void updateView(ExerciseLigatureAnswerEntity data, int position) {
        super.updateView(data, position);
        if (null == data) {
            return;
        }
        if (StringUtils.isBlank(data.getTitle())) {
            tvAnswerTitle.setText("");
            tvAnswerTitle.setVisibility(View.GONE);
        } else {
            tvAnswerTitle.setText(data.getTitle());
            // A value of -1 means no color override. The TextView then keeps whatever color it
            // last had, including one set by an earlier bind of this recycled holder.
            if (data.getTitleTextColor() != -1) {
                tvAnswerTitle.setTextColor(data.getTitleTextColor());
            }
            tvAnswerTitle.setVisibility(View.VISIBLE);
        }

        // Only state 2 shows the right-answer drawable. Every other value, including 0 or any
        // unknown code, falls to the error drawable.
        if (data.getAnswerState() == 2) {
            imageView.setBackgroundResource(R.drawable.answer_right);
        } else {
            imageView.setBackgroundResource(R.drawable.answer_error);
        }

        // The content is passed on every bind, even when the title is hidden.
        ligatureSubjectLayoutView.onBinderSubject(data.getContent());
    }
}
