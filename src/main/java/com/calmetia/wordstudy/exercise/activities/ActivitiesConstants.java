/*
 * Shared constants for the activities module: the extras key for a page title (read by
 * ActivitiesMainActivity), a default type and two code values.
 */
package com.calmetia.wordstudy.exercise.activities;

/**
 * 活动模块相关常量定义，包括传参key，静态变量的定义
 */

public class ActivitiesConstants {

    public static class PagerExtras {

        public static final String TITLE_KEY = "pager_title";
    }


    //默认类型
    public static final int DEFAULT_TYPE = 3;


    public static class ActivitiesCodes {
        public static final int CODE_FIRST = 0x43;
        public static final int CODE_SECOND = 0x46;
    }

}
