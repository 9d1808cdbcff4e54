/*
 * Builds the row holders for a list of exercise items, choosing the holder by view type. Type 2
 * gives an answer row, and type 3 gives a numbered circle holder that receives this adapter's use
 * type when it is created. Any other type is handed to the base adapter.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder.ExerciseAnswerHolder;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder.ExerciseAnswerNumberHolder;

public class ExerciseAnswerAdapter extends BaseMultiRecyclerAdapter<ExerciseItem, BaseViewHolder> {

    /**
     * Copied into each number holder only when that holder is created, so setUseType must run
     * before the list is laid out, since holders built earlier keep the old value.
     */
    private int useType;

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getUseType() {
        return useType;
    }

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 2: //正确答案
                return new ExerciseAnswerHolder(viewGroup);

            case 3://习题页码数字
                ExerciseAnswerNumberHolder holder = new ExerciseAnswerNumberHolder(viewGroup);
                holder.setUseType(getUseType());
                return holder;
        }
        return super.onCreateMultiViewHolder(viewGroup, viewType);
    }
}
