package com.calmetia.wordstudy.specialexercise.wordexercise.constant;

/**
 * 命题配置
 */

public class WordExerciseConstant {

    /**
     * 命题View Type 类型
     */
    public interface WordExerciseViewType {
        // 命题 - 选择题|填空题 type 类型
        int EXERCISE_NUMBER_TYPE = 3;
        // 字母同步题
        int EXERCISE_SYNCHRONIZE_TYPE = 9;
        // 听音选词 | 看词选义 | 音标测试
        int EXERCISE_ANSWER_TYPE = 2;
    }

}
