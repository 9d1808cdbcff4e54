/*
 * Binds a matching-line question. The header gets the title, sized to the root layout width minus
 * 30dp, and the LigatureSubjectLayoutView gets the exercise mode and then the Content. In exercise
 * mode 4 the surrounding container also shows a result border. Modes come in through setters
 * before updateView and default to 0.
 */
package com.calmetia.wordstudy.exercise.special.layout.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.utils.ExerciseViewBinder;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.subject.widgets.ligature.LigatureSubjectLayoutView;

/**
 * 连线题
 */
public class SpecialLigatureOptionHolder extends BaseViewHolder<Content> {

    private LigatureSubjectLayoutView ligatureSubjectView;

    private int exerciseMode;

    private int operateMode;

    private int sceneMode;

    private int screenWidth;

    private Context context;

    private View headerView;

    private LinearLayout llLigature;

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseMode() {
        return exerciseMode;
    }

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }


    public int getOperateMode() {
        return operateMode;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }


    public int getSceneMode() {
        return sceneMode;
    }

    public SpecialLigatureOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_special_exercise_ligature_option);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        context = itemView.getContext();
        ligatureSubjectView = itemView.findViewById(R.id.ligature_exercise_view);
        llLigature = itemView.findViewById(R.id.ll_exercise_ligature);

        headerView = itemView.findViewById(R.id.fillback_header);
        // Read once when the holder is created and reused for every later bind.
        screenWidth = DisplayUtils.getRootLayoutWidth();
    }

    @Override
    public void updateView(Content data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }

        // Title width is the stored screen width less 30dp converted to pixels.
        ExerciseViewBinder.bindTitle(headerView, data, screenWidth - DisplayUtils.dpToPx(30.0F));

        // The exercise mode is set on the view before onBinderSubject, so it is already in place
        // when the data is bound.
        ligatureSubjectView.setExerciseMode(getExerciseMode());

        ligatureSubjectView.onBinderSubject(data);
        if (getExerciseMode() == 4) {
            // Scene 13 sets the correct or incorrect border drawable from data.isRightAnswer and
            // blinks it, passing the same correctness flag; scene 15 clears the background; any
            // other scene or mode leaves whatever background the reused container already had.
            if (getSceneMode() == 13) {

                if (data.isRightAnswer()) {
                    llLigature.setBackgroundResource(R.drawable.stroke_2_00d1d9_corners7);
                    WidgetUtils.startBlinkAnimation(llLigature, R.drawable.stroke_2_00d1d9_corners7, true, 0, 3);
                } else {
                    llLigature.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
                    WidgetUtils.startBlinkAnimation(llLigature, R.drawable.stroke_2_ff0000_corners7, false, 0, 3);
                }
            } else if (getSceneMode() == 15) {
                llLigature.setBackground(null);
            }
        }
    }
}
