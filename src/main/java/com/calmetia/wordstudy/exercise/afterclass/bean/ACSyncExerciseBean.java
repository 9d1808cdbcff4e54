/*
 * Carries two lists for synchronized practice: Content test entries and ExerciseItem data packs.
 * It has the same shape, field for field, as UnitExerciseBean. The getters hand back the stored
 * list references themselves, with no copy. A caller that adds or removes entries therefore
 * changes this bean. Both lists are null until the setters run.
 */
package com.calmetia.wordstudy.exercise.afterclass.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

import java.util.List;

/**
 * describe : 同步练习数据
 */

public class ACSyncExerciseBean extends BaseBean {


    /**
     * 测验内容列表数组
     */
    private List<Content> exercises;
    /**
     * 练习数据包
     */
    private List<ExerciseItem> exerciseItems;

    /**
     * 获取同步练习
     * @return  测验内容列表数组
     */
    public List<Content> getExercises() {
        // Returns the field directly, so the result is null when setExercises was never called.
        return exercises;
    }

    /**
     * set
     * @param exercises  测验内容列表数组
     */
    public void setExercises(List<Content> exercises) {
        this.exercises = exercises;
    }

    /**
     * get
      * @return  练习数据包
     */
    public List<ExerciseItem> getExerciseItems() {
        return exerciseItems;
    }

    /**
     * set
     * @param exerciseItems 练习数据包
     */
    public void setExerciseItems(List<ExerciseItem> exerciseItems) {
        this.exerciseItems = exerciseItems;
    }

    @Override
    public String toString() {
        // String concatenation prints a null list as the text null, so toString never throws on
        // unset fields.
        return "ACSyncExerciseBean{" +
                "exercises=" + exercises +
                ", exerciseItems=" + exerciseItems +
                '}';
    }
}
