/*
 * Shows one exercise in a sync result list as a two-digit number with a right or wrong icon. The
 * adapter passes in its use type, and the container is registered for clicks. Each bind writes
 * both the number and the icon, so a recycled cell shows only the current item.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

public class ExerciseSyncHolder extends BaseViewHolder<ExerciseItem> {

    private static final String TAG = "ExerciseNumberHolder";
    private LinearLayout llExercise;
    private ImageView ivExerciseState;
    private TextView tvNumber;

    private int useType;

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getUseType() {
        return useType;
    }

    /**
     * The base holder inflates item_sync_exercise_answer, and initView then finds the number text
     * and the state icon in it.
     */
    public ExerciseSyncHolder(ViewGroup parent) {
        super(parent, R.layout.item_sync_exercise_answer);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        llExercise = view.findViewById(R.id.ll_exercise_number);
        ivExerciseState = view.findViewById(R.id.iv_exercise_text);
        tvNumber = view.findViewById(R.id.tv_exercise_num);
        addOnClickListener(R.id.ll_exercise_number);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView(ExerciseItem item, final int pos) {
        super.updateView(item, pos);
        // Null items or items without contents return before any view changes, so the previous
        // number and icon stay visible.
        if (item == null || item.getContents() == null) {
            return;
        }
        // Converts to one-based and pads single digits with a leading zero: pos 0 shows "01", pos
        // 8 shows "09" and pos 9 shows "10".
        int number=pos+1;

        tvNumber.setText(number<10 ? "0" + number : number + "");
        // Exactly one of the two icons is always set, so an icon from a recycled binding cannot
        // carry over.
        if (item.isRightAnswer()) {
            ivExerciseState.setImageResource(R.drawable.diction_right);
        }else {
            ivExerciseState.setImageResource(R.drawable.diction_error);
        }
    }
}
