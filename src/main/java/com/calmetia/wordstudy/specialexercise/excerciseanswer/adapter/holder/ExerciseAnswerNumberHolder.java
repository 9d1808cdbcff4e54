/*
 * Shows one exercise's position as a number inside a colored circle and registers the circle's
 * container for clicks. The adapter sets the use type before binding. Type 2 colors the circle by
 * whether the exercise has been answered, and any other type colors it by whether the answer is
 * right.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

public class ExerciseAnswerNumberHolder extends BaseViewHolder<ExerciseItem> {

    private static final String TAG = "ExerciseNumberHolder";
    private LinearLayout llExercise;
    private TextView tvNumber;

    /**
     * Set by the adapter right after construction and read on every bind to choose which color
     * rule applies.
     */
    private int useType;

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getUseType() {
        return useType;
    }


    public ExerciseAnswerNumberHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_answer_number);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        llExercise = view.findViewById(R.id.ll_exercise_number);
        tvNumber = view.findViewById(R.id.tv_exercise_text);
        // Registers the container id with the base holder's click handling, so taps are reported
        // for the whole number cell.
        addOnClickListener(R.id.ll_exercise_number);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView(ExerciseItem item, int pos) {
        super.updateView(item, pos);
        // Items without contents return early, leaving the number and background from the previous
        // binding.
        if (item == null || item.getContents() == null) {
            return;
        }

        // pos is zero-based, so the first row shows "1" and the tenth shows "10".
        tvNumber.setText(String.valueOf(pos + 1));

        // Only the value 2 selects the answered or unanswered colors; any other value, including
        // the default 0, selects the right or wrong colors.
        if (getUseType() == 2) {

            if (item.hasFinishAnswer()) {
                tvNumber.setBackgroundResource(R.drawable.bg_0098ff_oval);
            } else {
                tvNumber.setBackgroundResource(R.drawable.bg_9b9b9b_oval);
            }


        } else {
            if (item.isRightAnswer()) {
                tvNumber.setBackgroundResource(R.drawable.bg_22d6aa_oval_line_e5e5e5);
            } else {
                tvNumber.setBackgroundResource(R.drawable.bg_f07878_oval);
            }

        }


    }

}
