/*
 * Pairs a list of Content entries with a list of ExerciseItem entries as the result of loading one
 * unit's exercises. UnitExerciseContract's model passes it to its callback, and the view receives
 * it on success. Both lists are null until set.
 */
package com.calmetia.wordstudy.exercise.afterclass.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

import java.util.List;

public class UnitExerciseBean extends BaseBean {

    private List<Content> exercises;
    private List<ExerciseItem> exerciseItems;

    public List<Content> getExercises() {
        return exercises;
    }

    public void setExercises(List<Content> exercises) {
        this.exercises = exercises;
    }

    public List<ExerciseItem> getExerciseItems() {
        return exerciseItems;
    }

    public void setExerciseItems(List<ExerciseItem> exerciseItems) {
        this.exerciseItems = exerciseItems;
    }

    @Override
    public String toString() {
        return "UnitExerciseBean{" +
                "exercises=" + exercises +
                ", exerciseItems=" + exerciseItems +
                '}';
    }
}
