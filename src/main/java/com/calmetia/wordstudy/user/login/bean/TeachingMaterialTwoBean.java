/*
 * Pairs two TeachingMaterialBean values for one row. There are no setters and no constructor
 * arguments, so nothing in this class assigns either side.
 */
package com.calmetia.wordstudy.user.login.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 教材切换列表的一行：左右两套教材，缺一边时为 null
 */
public class TeachingMaterialTwoBean implements WordStudyClass {

    private TeachingMaterialBean teachingMaterialLeft;

    private TeachingMaterialBean teachingMaterialRight;

    public TeachingMaterialBean getTeachingMaterialLeft() {
        return teachingMaterialLeft;
    }

    public TeachingMaterialBean getTeachingMaterialRight() {
        return teachingMaterialRight;
    }
}
