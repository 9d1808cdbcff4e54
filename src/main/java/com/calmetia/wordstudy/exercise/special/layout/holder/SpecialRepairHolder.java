/*
 * Binds a repair-style question by passing the exercise, operate and scene modes and then the
 * Content to a SpecialRepairViewLayout. Modes are held in fields set before updateView, default to
 * 0, and are forwarded on every bind. Unlike the fill holder, no click listener is registered.
 */
package com.calmetia.wordstudy.exercise.special.layout.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.special.layout.repair.SpecialRepairViewLayout;

/**
 * 修补题 View
 */
public class SpecialRepairHolder extends BaseViewHolder<Content> {

    private SpecialRepairViewLayout optionRepairViewLayout;

    private int exerciseMode;

    private int operateMode;

    private int sceneMode;

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }


    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }


    public int getSceneMode() {
        return sceneMode;
    }


    public SpecialRepairHolder(ViewGroup parent) {
        super(parent, R.layout.item_special_exercise_repair_option);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        // Looked up once here and reused on every bind.
        optionRepairViewLayout = itemView.findViewById(R.id.repair_option_layout);
    }

    @Override
    public void updateView(Content data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }

        // Modes go in before setContentViewData, so the layout already holds the current modes
        // when it receives the data.
        optionRepairViewLayout.setExerciseMode(getExerciseMode());
        optionRepairViewLayout.setOperateMode(operateMode);
        optionRepairViewLayout.setSceneMode(getSceneMode());
        optionRepairViewLayout.setContentViewData(data);
    }
}
