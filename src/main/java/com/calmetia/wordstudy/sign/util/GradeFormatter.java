/*
 * Maps a grade code to a label. The preschool code 100 is handled here, and every other code is
 * passed to StudyModeUtils.getGradeName. format and formatGrade both return exactly that name.
 */
package com.calmetia.wordstudy.sign.util;

import com.calmetia.wordstudy.user.util.StudyModeUtils;

/**
 * 年级编码转显示名称：100 为学前，1~6 为一至六年级，其他编码（含未设置的 0）为空串
 */
public class GradeFormatter {

    /**
     * 学前的年级编码
     */
    public static final int GRADE_PRESCHOOL = 100;

    public static String getGradeName(int grade) {
        return grade == GRADE_PRESCHOOL ? "学前" : StudyModeUtils.getGradeName(grade);
    }

    /**
     * 个人信息、我的页面显示的年级
     */
    public static String format(int grade) {
        return getGradeName(grade);
    }

    /**
     * 年级选择列表、对战页显示的年级
     */
    public static String formatGrade(int grade) {
        return getGradeName(grade);
    }
}
