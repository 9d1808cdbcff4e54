/*
 * Holds one study record. The list rows read studType, title and studTime through getters, while
 * studWordCount and startTime can be set but have no getters here.
 */
package com.calmetia.wordstudy.sign.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 某天的一条学习记录（/appproxy/stud/getrecordlist），字段与 /stud/record/add 上报的一致：
 * studType 学习类型（决定列表图标，见 SignInUtils.getSignIconRes），title 学习内容名称，
 * studTime 学习时长（毫秒），studWordCount 学习字数，startTime 开始时间（秒）
 */
public class StudyRecordItem implements WordStudyClass {

    private int studType;

    private String title;

    /**
     * Kept in milliseconds while startTime is in seconds, so mixing the two in arithmetic needs a
     * conversion.
     */
    private long studTime;

    private int studWordCount;

    private long startTime;

    public int getStudType() {
        return studType;
    }

    public void setStudType(int studType) {
        this.studType = studType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStudTime() {
        return studTime;
    }

    public void setStudTime(long studTime) {
        this.studTime = studTime;
    }

    public void setStudWordCount(int studWordCount) {
        this.studWordCount = studWordCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
