/*
 * Holds the list of learning modes for a textbook; HomePageModel.getLeaningMode names this class
 * as the type its response listener parses, then hands the result to the caller's callback.
 */
package com.calmetia.wordstudy.main.bean;

import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

public class LearningModeBean  implements WordStudyClass {

 /* data

    learningModes (List[Dict]) = 各类学习模式 :

    learningModeId (int) = 学习模式id

    modelName (str) = 模式名称*/

    private List<LearningModeItem> learningModes;

    public List<LearningModeItem> getLearningModes() {
        return learningModes;
    }

    public void setLearningModes(List<LearningModeItem> learningModes) {
        this.learningModes = learningModes;
    }
}
