/*
 * Serializable wrapper around a list of ExerciseItem objects. The getter returns and the setter
 * stores the list reference itself, so callers that change the list change this object.
 */
package com.calmetia.wordstudy.exercise.bean;

import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

import java.io.Serializable;
import java.util.List;

/**
 * 练习册对象.
 */
public class ExerciseData implements Serializable {

    /**
     * 练习册.
     */
    private List<ExerciseItem> exerciseList;

    public List<ExerciseItem> getExerciseList() {
        return exerciseList;
    }

    public void setExerciseList(List<ExerciseItem> exerciseList) {
        this.exerciseList = exerciseList;
    }

}
