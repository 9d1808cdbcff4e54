/*
 * Binds one answer-explanation row. updateView puts the entry's title and analysis text into the
 * two TextViews that initView looks up from the inflated layout, and hides each one whose text is
 * blank. A null entry returns early and leaves the views as the previous bind left them.
 */
package com.calmetia.wordstudy.subject.widgets.exercise.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.subject.bean.exercise.ExerciseAnalysisEntity;

/**
 * 答案解析
 */
public class AnalysisViewHolder extends BaseViewHolder<ExerciseAnalysisEntity> {

    private TextView tvTitle;

    private TextView tvAnalysis;

    public AnalysisViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_annlysis_view);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tvTitle = itemView.findViewById(R.id.tv_analysis_title);
        tvAnalysis = itemView.findViewById(R.id.tv_answer_analysis);
    }

    @Override
    public void updateView(ExerciseAnalysisEntity data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }

        // 标题
        if (StringUtils.isBlank(data.getTitle())) {
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(data.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }

        // 答案解析
        if (StringUtils.isBlank(data.getAnalysisText())) {
            tvAnalysis.setText("");
            tvAnalysis.setVisibility(View.GONE);
        } else {
            tvAnalysis.setText(data.getAnalysisText());
            tvAnalysis.setVisibility(View.VISIBLE);
        }
    }
}
