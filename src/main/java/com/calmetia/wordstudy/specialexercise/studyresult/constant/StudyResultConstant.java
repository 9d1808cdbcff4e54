/*
 * Holds the string keys under which a study result bean and its mode, level and type values are
 * put into and read from an intent.
 */
package com.calmetia.wordstudy.specialexercise.studyresult.constant;

public class StudyResultConstant {

    /**
     * intent key
     */
    public interface StudyResultIntent {
        String STUDY_RESULT_BEAN = "StudyResultBean";
        String STUDY_MODE = "study_mode";
        String STUDY_LEVEL = "study_level";
        String STUDY_TYPE = "study_type";
    }
}
