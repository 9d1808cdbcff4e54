/*
 * Serializable data holder for a ranking result: two box status codes, a list of Level entries,
 * and the lesson and textbook ids. Each accessor reads or replaces a field as is. Until set, the
 * int and long fields stay 0 and levels stays null.
 */
package com.calmetia.wordstudy.exercise.bean;

import java.io.Serializable;
import java.util.List;

public class CompeRankBean implements Serializable {
    private int smallBoxStatus;
    private int bigBoxStatus;
    private List<Level> levels;
    private long    lessonId;
    private long    textbookId;

    public int getSmallBoxStatus() {
        return smallBoxStatus;
    }

    public void setSmallBoxStatus(int smallBoxStatus) {
        this.smallBoxStatus = smallBoxStatus;
    }

    public int getBigBoxStatus() {
        return bigBoxStatus;
    }

    public void setBigBoxStatus(int bigBoxStatus) {
        this.bigBoxStatus = bigBoxStatus;
    }

    public List<Level> getLevels() {
        return levels;
    }

    public void setLevels(List<Level> levels) {
        this.levels = levels;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }
}
