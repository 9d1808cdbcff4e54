/*
 * Wraps the list of exercise items that a PK round is played over.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

import java.util.List;

public class ActPKContentBean extends BaseBean{
    /**
     * Null until setExerciseList is called; getExerciseList returns the same list reference.
     */
    private List<ExerciseItem> exerciseList;

    public void setExerciseList(List<ExerciseItem> exerciseList) {
        this.exerciseList = exerciseList;
    }

    public List<ExerciseItem> getExerciseList() {
        return exerciseList;
    }

    @Override
    public String toString() {
        return "ActPKContentBean{" +
                "exerciseList=" + exerciseList +
                '}';
    }
}
