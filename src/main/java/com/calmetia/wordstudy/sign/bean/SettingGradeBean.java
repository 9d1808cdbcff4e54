/*
 * Describes one selectable grade with a fixed code and name and a changeable selection status.
 */
package com.calmetia.wordstudy.sign.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 年级选择项：年级编码（100 学前，1~6）、名称和选中状态（7 选中，8 未选中）
 */
public class SettingGradeBean implements WordStudyClass {

    public static final int STATUS_SELECTED = 7;
    public static final int STATUS_UNSELECTED = 8;

    private int grade;

    private String gradeName;

    /**
     * A new bean starts unselected until setStatus marks it.
     */
    private int status = STATUS_UNSELECTED;

    public SettingGradeBean(int grade, String gradeName) {
        this.grade = grade;
        this.gradeName = gradeName;
    }

    public int getGrade() {
        return grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this, so a bean can be built and marked in one expression, e.g. new
     * SettingGradeBean(1, name).setStatus(STATUS_SELECTED).
     */
    public SettingGradeBean setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return "SettingGradeBean{" +
                "grade=" + grade +
                ", gradeName='" + gradeName + '\'' +
                ", status=" + status +
                '}';
    }
}
