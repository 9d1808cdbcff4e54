/*
 * Binds a fill-in-the-blank item by handing its Content and three int modes to a
 * FillBlankViewLayout, and relays clicks from that layout to the adapter's item-child click
 * listener. The modes are set through setters and kept until the next updateView; a mode that is
 * never set stays 0.
 */
package com.calmetia.wordstudy.exercise.special.layout.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.special.layout.SpecialExerciseLayout;
import com.calmetia.wordstudy.exercise.special.layout.fillblank.FillBlankViewLayout;

/**
 * 填空题 View
 */
public class SpecialFillHolder extends BaseViewHolder<Content> implements
        SpecialExerciseLayout.OnChildFillViewClicked {

    private FillBlankViewLayout optionRepairViewLayout;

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


    public SpecialFillHolder(ViewGroup parent) {
        super(parent, R.layout.item_special_exercise_fillblank);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        optionRepairViewLayout = itemView.findViewById(R.id.fill_option_layout);
        // Registers this holder as the layout's OnChildFillViewClicked, so taps inside the layout
        // arrive at onViewClicked.
        optionRepairViewLayout.setListener(this);
    }

    @Override
    public void updateView(Content data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }

        // Modes are pushed before the content, so the layout already holds them when it receives
        // the data.
        optionRepairViewLayout.setExerciseMode(getExerciseMode());
        optionRepairViewLayout.setOperateMode(operateMode);
        optionRepairViewLayout.setSceneMode(getSceneMode());
        optionRepairViewLayout.setContentViewData(data);
    }

    @Override
    public void onViewClicked(View view) {
         // Passes this holder, a null second argument, the tapped view and the click position to
         // the adapter's listener.
         getAdapter().getOnItemChildHolderClickListener().onItemChildClick(this, null, view, getClickPosition());
    }
}
