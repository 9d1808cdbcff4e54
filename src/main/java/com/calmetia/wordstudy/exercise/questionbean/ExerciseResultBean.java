/*
 * Mutable bean carrying the figures of a finished exercise: title, scores, time, exercise count,
 * right count and known words. It also holds the course, textbook, lesson, study mode and exercise
 * mode identifiers and a list of lesson ids. It implements WordStudyClass and has only plain
 * accessors, so values are stored as given.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

/**
 * <p>描述：练习结果页面Bean</p>
 */
public class ExerciseResultBean extends BaseBean implements WordStudyClass {

    private String title;
    /**
     * No range is enforced here or in the setters; any int, including a negative one, is kept as
     * given.
     */
    private int studyScores;
    private long studyTime;

    private int excerciseNum;
    private int rightCount;
    private int knowWords;

    private long courseId;
    private long textbookId;
    private long lessonId;
    private int studyMode;
    private int exerciseModeId;

    /**
     * Stored and returned as the same reference, so a caller's later changes to the list show up
     * here.
     */
    private List<Long> lessons;

    /**
     * Leaves every number at 0 and the title and lessons null.
     */
    public ExerciseResultBean() {

    }

    /**
     * Sets the four identifiers only; title, scores, time, counts, exerciseModeId and lessons keep
     * their defaults until set.
     */
    public ExerciseResultBean(long courseId, long textbookId, long lessonId, int studyMode) {
        this.courseId = courseId;
        this.textbookId = textbookId;
        this.lessonId = lessonId;
        this.studyMode = studyMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStudyScores() {
        return studyScores;
    }

    public void setStudyScores(int studyScores) {
        this.studyScores = studyScores;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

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

    public int getStudyMode() {
        return studyMode;
    }

    public void setStudyMode(int studyMode) {
        this.studyMode = studyMode;
    }

    public int getExerciseModeId() {
        return exerciseModeId;
    }

    public void setExerciseModeId(int exerciseModeId) {
        this.exerciseModeId = exerciseModeId;
    }

    public int getExcerciseNum() {
        return excerciseNum;
    }

    public void setExcerciseNum(int excerciseNum) {
        this.excerciseNum = excerciseNum;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public List<Long> getLessons() {
        return lessons;
    }

    public void setLessons(List<Long> lessons) {
        this.lessons = lessons;
    }

    public int getKnowWords() {
        return knowWords;
    }

    public void setKnowWords(int knowWords) {
        this.knowWords = knowWords;
    }

    /**
     * Lists every field, with knowWords last although it is declared earlier.
     */
    @Override
    public String toString() {
        return "ExerciseResultBean{" +
                "title='" + title + '\'' +
                ", studyScores=" + studyScores +
                ", studyTime=" + studyTime +
                ", excerciseNum=" + excerciseNum +
                ", rightCount=" + rightCount +
                ", courseId=" + courseId +
                ", textbookId=" + textbookId +
                ", lessonId=" + lessonId +
                ", studyMode=" + studyMode +
                ", exerciseModeId=" + exerciseModeId +
                ", lessons=" + lessons +
                ", knowWords=" + knowWords +
                '}';
    }
}
