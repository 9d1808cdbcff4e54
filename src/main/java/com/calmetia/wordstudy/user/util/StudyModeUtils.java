/*
 * Stores and reads the user's study mode under the cache key "user_study_mode" through
 * AppParamsManager's cache manager, and falls back to "course" when nothing is stored. It also
 * maps grade numbers 1 to 6 to Chinese grade names.
 */
package com.calmetia.wordstudy.user.util;

import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * 学习模式工具类
 *
 */
public class StudyModeUtils {

    /**
     * 设置当前用户学习模式
     */
    public static void setStudyMode(String mode) {
        AppParamsManager.getInstance().getCacheManager().put("user_study_mode", mode);
    }

    /**
     * 获取当前用户的学习模式，默认为 course
     */
    public static String getStudyMode() {
        String mode = AppParamsManager.getInstance().getCacheManager().get("user_study_mode", String.class, "course");

        return mode;
    }

    /**
     * 获取年级名称
     */
    public static String getGradeName(int grade) {
        switch (grade) {
            case 1:
                return "一年级";
            case 2:
                return "二年级";
            case 3:
                return "三年级";
            case 4:
                return "四年级";
            case 5:
                return "五年级";
            case 6:
                return "六年级";
            default:
                // Any grade outside 1 to 6, including 0 and negative numbers, gives an empty name.
                return "";
        }
    }

}
