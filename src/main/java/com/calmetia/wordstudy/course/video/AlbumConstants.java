/*
 * Groups the integer codes for purchase state and trial state, which are 0/1 flags, and for course
 * type, which uses the separate values 11, 13, 21 and 22.
 */
package com.calmetia.wordstudy.course.video;

public class AlbumConstants {


    /**
     * 购买状态
     */
    public interface BuyType {
        int unBuy = 0;
        int Buy = 1;
    }

    /**
     * 试听状态
     */
    public interface TrialType {
        int unTrial = 0;
        int trial = 1;
    }

    /**
     * 课程类型
     */
    public static class CourseType {
        public static final int SINGLE = 11;
        public static final int SERIES = 13;
        public static final int COLUMN = 21;
        public static final int BUNDLE = 22;
    }
}
