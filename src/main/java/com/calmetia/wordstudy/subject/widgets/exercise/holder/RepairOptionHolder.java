/*
 * Shows one repair exercise item by handing the bound Content to an OptionRepairViewLayout. The
 * holder only keeps the exercise, operate and scene modes set by its owner, and copies them onto
 * that layout on each bind.
 */
package com.calmetia.wordstudy.subject.widgets.exercise.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.subject.widgets.repair.OptionRepairViewLayout;

/**
 * 展示题目、选项
 * 修复题
 */
public class RepairOptionHolder extends BaseViewHolder<Content> {

    private int exerciseMode;
    /**
     * Has a setter but no getter; updateView reads the field directly when binding.
     */
    private int operateMode;
    private int sceneMode;
    private OptionRepairViewLayout optionRepairViewLayout;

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

    public RepairOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_repair_option);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        optionRepairViewLayout = itemView.findViewById(R.id.repair_option_layout);
    }

    @Override
    public void updateView(Content data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }
        // All three modes are pushed before setContentViewData so the layout already has them when
        // it receives the data. Modes changed after binding take effect only on the next
        // updateView.
        optionRepairViewLayout.setExerciseMode(this.getExerciseMode());
        optionRepairViewLayout.setOperateMode(operateMode);
        optionRepairViewLayout.setSceneMode(this.getSceneMode());
        optionRepairViewLayout.setContentViewData(data);

    }
}
