/*
 * Carries one learning mode as an id plus a display name, the element type of LearningModeBean's
 * list. It can be built empty and filled through setters, or built with both values at once.
 */
package com.calmetia.wordstudy.main.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

public class LearningModeItem extends BaseBean implements WordStudyClass {

    public LearningModeItem() {
    }

    /**
     * Sets both fields in one step; the empty constructor instead leaves the id at 0 and the name
     * null.
     */
    public LearningModeItem(int learningModeId, String modelName) {
        this.learningModeId = learningModeId;
        this.modelName = modelName;
    }

    private int learningModeId;
    private String modelName;

    public int getLearningModeId() {
        return learningModeId;
    }

    public void setLearningModeId(int learningModeId) {
        this.learningModeId = learningModeId;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public String toString() {
        return "LearningModeItem{" +
                "learningModeId=" + learningModeId +
                ", modelName='" + modelName + '\'' +
                '}';
    }
}
