/*
 * Declares constant sets that Android lint checks at compile time: ModuleId lists eighteen string
 * ids and ModuleType lists four int types. With SOURCE retention the annotations are dropped after
 * compilation, and only the constant values remain in the code that uses them.
 */
package com.calmetia.wordstudy.launcher.constant;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 配置相关的常量定义
 */

public class ConfigConsts {
    /**
     * 功能模块id
     */
    @StringDef({ModuleId.m00001, ModuleId.m00002, ModuleId.m00003,
            ModuleId.m00004, ModuleId.m00005, ModuleId.m00006, ModuleId.m00007,
            ModuleId.m00008, ModuleId.m00009, ModuleId.m00010, ModuleId.m00011, ModuleId.m00012,
            ModuleId.m00101, ModuleId.m00102, ModuleId.m00103, ModuleId.m00104,
            ModuleId.m00201, ModuleId.m00202})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleId {
        // Each id's value equals its name, and the ids fall into three groups: 000xx, 001xx and
        // 002xx. A new id must also be added to the StringDef list above, or a parameter annotated
        // @ModuleId will not accept it.
        String m00001 = "m00001";
        String m00002 = "m00002";
        String m00003 = "m00003";
        String m00004 = "m00004";
        String m00005 = "m00005";
        String m00006 = "m00006";
        String m00007 = "m00007";
        String m00008 = "m00008";
        String m00009 = "m00009";
        String m00010 = "m00010";
        String m00011 = "m00011";
        String m00012 = "m00012";

        String m00101 = "m00101";
        String m00102 = "m00102";
        String m00103 = "m00103";
        String m00104 = "m00104";

        String m00201 = "m00201";
        String m00202 = "m00202";
    }

    /**
     * Types run from 1 to 4 with no 0, so an int field that was never set holds a value outside
     * this set.
     */
    @IntDef({ModuleType.COURSE_EXERCISE, ModuleType.LEARNING_TOOLS,
            ModuleType.QUALITY_COURSE, ModuleType.BOOK_READ})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ModuleType {
        /**
         * 课堂练习
         */
        int COURSE_EXERCISE = 1;
        /**
         * 学习工具
         */
        int LEARNING_TOOLS = 2;
        /**
         * 优质课程
         */
        int QUALITY_COURSE = 3;
        /**
         * 书籍阅读
         */
        int BOOK_READ = 4;

    }
}
