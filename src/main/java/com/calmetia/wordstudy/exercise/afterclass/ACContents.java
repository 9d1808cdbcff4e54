package com.calmetia.wordstudy.exercise.afterclass;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: after-class exercise constant
 */
public class ACContents {

    /**
     * Page kinds carried under IntentKeys.PAGE_TYPE. With SOURCE retention the annotation exists
     * only at compile time; callers pass and compare plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
        int SYNCHRONIZE = 1; //同步
        int SPECIAL = 2; //专题
        int UNIT = 3; //单元
    }

    /**
     * Item types of after class exercise content.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
        int TEXT = 4; // text
        int IMAGE = 5; // picture
        /**
         * LINK (6) items are removed from every practice by
         * ACSpecialExerciseModel.parseSpecialContent, so they never reach the special exercise
         * screen.
         */
        int LINK = 6; // link
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExBtnState {
        int EXERCISE = 1; // Start exercise
        int NEXT_EXERCISE = 2; // Start the next exercise
    }

    /**
     * Every key starts with "ac_". Keep new keys distinct, because putting a repeated key into an
     * Intent bundle replaces the earlier extra.
     */
    public static class IntentKeys {
        //textbook pageId
        public static final String TEXTBOOK_PAGE_ID = "ac_textbook_page_id";
        //course pageId
        public static final String COURSE_PAGE_ID = "ac_course_page_id";
        //Same Kind : 1
        //Special Topic : 2
        //Single Unit : 3
        public static final String PAGE_TYPE = "ac_page_type";
        //unit pageId
        public static final String UNIT_PAGE_ID = "ac_unit_page_id";
        //classification page lesson show content : UnitBean
        public static final String UNIT_BEAN = "ac_unit_bean";
        //study type
        public static final String STUDY_TYPE = "ac_study_type";
        //exercise mode
        public static final String EXERCISE_MODE = "ac_exercise_mode";
        public static final String WORD_COUNT = "ac_word_count";
        //lesson name for show
        public static final String LESSON_PAGE_TITLE = "ac_lesson_page_title";
        //The lesson id of drill
        public static final String LESSON_PAGE_ID = "ac_lesson_page_id";
        //Learning sequence
        public static final String LEVEL_NUM = "ac_level_num";

        public static final String COMPETITION_MODE = "ac_competition_mode";
    }
}
