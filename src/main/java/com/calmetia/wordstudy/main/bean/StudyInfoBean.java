/*
 * Groups a course id, a textbook id and a lesson id as three longs, each 0 until set, with
 * accessors and a toString that prints all three; it holds no other logic.
 */
package com.calmetia.wordstudy.main.bean;

import com.calmetia.wordstudy.WordStudyClass;

public class StudyInfoBean implements WordStudyClass {
    /**
     * Longs, because ids such as the 18-digit ones in LessonInfoGroupBean's sample exceed the int
     * range.
     */
    private long courseId;
    private long textbookId;
    private long lessonId;



    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    @Override
    public String toString() {
        return "StudyInfoBean{" +
                "courseId=" + courseId +
                ", textbookId=" + textbookId +
                ", lessonId=" + lessonId +
                '}';
    }
}
