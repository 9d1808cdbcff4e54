/*
 * Groups constants for directional training and dictation: string key names, view type codes for
 * list rows, and the int values used for the dictation mode, repeat count and gap. Fields declared
 * in these nested interfaces are implicitly public static final, so each one is a compile-time
 * constant.
 */
package com.calmetia.wordstudy.specialexercise.dictation.constant;

public class DirectionalConstant {

    /**
     * Each string key here is equal to its own field name.
     */
    public interface DirectionalExercisesIntent {
        String directional_textbook = "directional_textbook";
        String directional_lesson = "directional_lesson";
        String directional_lesson_number = "directional_lesson_number";
    }

    public interface DirectionalAnswerIntent {
        /**
         * DictationAnswerBean's view type comes from DirectionalViewType below, not from this key.
         */
        String directional_answer_data = "directional_answer_data";
    }

    /**
     * 定向训练的view类型
     */
    public interface DirectionalViewType {
        /**
         * 选择字典模式的
         */
        int LEARNING_MODE_TYPE = 1;
        /**
         * 空的
         */
        int LEARNING_MODE_EMPTY = 0;
        /**
         * 听写答案
         */
        int Directional_Answer = 4;
    }

    /**
     * 听写的模式
     */
    public interface Dictation_Setting_Mode {
        /**
         * 自动
         */
        int AUTO_MODE = 0;
        /**
         * 手动
         */
        int HANDEL_MODE = 1;
    }

    /**
     * 听写的次数
     */
    public interface DictationSettingTimesType {

        /**
         * 2遍
         */
        int twoTimes = 2;
        /**
         * 3遍
         */
        int threeTimes = 3;
        /**
         * 4遍
         */
        int fourTimes = 4;
    }

    /**
     * Gaps are in seconds, matching the unit of spaceTime in DictationSettingModeBean.
     */
    public interface DictationSettingSpaceTimeType {

        /**
         * 3秒
         */
        int threeSeconds = 3;
        /**
         * 4秒
         */
        int fourSeconds = 4;
        /**
         * 5秒
         */
        int fiveSeconds = 5;
    }
}
