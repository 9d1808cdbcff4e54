/*
 * Holds one lesson record as plain mutable fields: the lesson's own id, name and sort index, the
 * id and name of the textbook it belongs to, word and study counters, a current-lesson flag and a
 * free-form extend string. Values arrive through the twelve-argument constructor or the setters
 * and come back unchanged from the getters; nothing is validated or derived. LessonInfoConverter
 * turns it into a LessonInfoBean, either by copying some fields or, when extend is non-empty, by
 * parsing extend instead.
 */
package com.calmetia.wordstudy.db.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * @des 课程信息
 */

public class LessonInfo implements WordStudyClass {

    private long lessonInfo_id;//课程id
    private long textbook_id;//教材id
    private String textbook_name;//教材名称
    private String lessonInfo_name;//课程名称
    private int lessonInfo_index;//排序
    private int lessonInfo_word_number;//课程包含的单词数
    /**
     * Nothing here keeps this at or below lessonInfo_word_number; any int, including a negative
     * one, is stored as given.
     */
    private int lessonInfo_study_number;//当前课程学习单词数
    /**
     * Exposed through getIsStudyCurrentCourses and setIsStudyCurrentCourses, not through an
     * is-prefixed getter.
     */
    private boolean isStudyCurrentCourses; //是否是当前学习的课程
    private int lessonInfo_wordCount;//单词认读总数
    private int lessonInfo_wordsCount;//单词辨认总数
    private int lessonInfo_exerciseCount;//新学题目总数

    /**
     * LessonInfoConverter treats null and an empty string alike and copies fields in that case;
     * any other value is handed to DataParserUtil.fromJson, and the remaining fields are not read.
     */
    private String extend;//额外字段，由业务层处理的数据

    /**
     * Leaves every number at 0, the flag false and every string null.
     */
    public LessonInfo() {
    }

    /**
     * Parameters run textbook id and name first, then lesson id and name, unlike the field order;
     * both ids are long and most counters are int, so a swapped argument still compiles.
     */
    public LessonInfo(long textbook_id, String textbook_name, long lessonInfo_id, String lessonInfo_name,
                      int lessonInfo_index, int lessonInfo_word_number, int lessonInfo_study_number, boolean isStudyCurrentCourses,
                      int lessonInfo_wordCount, int lessonInfo_wordsCount, int lessonInfo_exerciseCount, String extend) {
        this.lessonInfo_id = lessonInfo_id;
        this.textbook_id = textbook_id;
        this.textbook_name = textbook_name;
        this.lessonInfo_name = lessonInfo_name;
        this.lessonInfo_index = lessonInfo_index;
        this.lessonInfo_word_number = lessonInfo_word_number;
        this.lessonInfo_study_number = lessonInfo_study_number;
        this.isStudyCurrentCourses = isStudyCurrentCourses;
        this.lessonInfo_wordCount = lessonInfo_wordCount;
        this.lessonInfo_wordsCount = lessonInfo_wordsCount;
        this.lessonInfo_exerciseCount = lessonInfo_exerciseCount;
        this.extend = extend;
    }

    public long getTextbook_id() {
        return textbook_id;
    }

    public void setTextbook_id(long textbook_id) {
        this.textbook_id = textbook_id;
    }

    public String getTextbook_name() {
        return textbook_name;
    }

    public void setTextbook_name(String textbook_name) {
        this.textbook_name = textbook_name;
    }

    public long getLessonInfo_id() {
        return lessonInfo_id;
    }

    public void setLessonInfo_id(long lessonInfo_id) {
        this.lessonInfo_id = lessonInfo_id;
    }

    public String getLessonInfo_name() {
        return lessonInfo_name;
    }

    public void setLessonInfo_name(String lessonInfo_name) {
        this.lessonInfo_name = lessonInfo_name;
    }

    public int getLessonInfo_index() {
        return lessonInfo_index;
    }

    public void setLessonInfo_index(int lessonInfo_index) {
        this.lessonInfo_index = lessonInfo_index;
    }

    public int getLessonInfo_word_number() {
        return lessonInfo_word_number;
    }

    public void setLessonInfo_word_number(int lessonInfo_word_number) {
        this.lessonInfo_word_number = lessonInfo_word_number;
    }

    public int getLessonInfo_study_number() {
        return lessonInfo_study_number;
    }

    public void setLessonInfo_study_number(int lessonInfo_study_number) {
        this.lessonInfo_study_number = lessonInfo_study_number;
    }

    public boolean getIsStudyCurrentCourses() {
        return this.isStudyCurrentCourses;
    }

    public void setIsStudyCurrentCourses(boolean isStudyCurrentCourses) {
        this.isStudyCurrentCourses = isStudyCurrentCourses;
    }

    public int getLessonInfo_wordCount() {
        return lessonInfo_wordCount;
    }

    public void setLessonInfo_wordCount(int lessonInfo_wordCount) {
        this.lessonInfo_wordCount = lessonInfo_wordCount;
    }

    public int getLessonInfo_wordsCount() {
        return lessonInfo_wordsCount;
    }

    public void setLessonInfo_wordsCount(int lessonInfo_wordsCount) {
        this.lessonInfo_wordsCount = lessonInfo_wordsCount;
    }

    public int getLessonInfo_exerciseCount() {
        return lessonInfo_exerciseCount;
    }

    public void setLessonInfo_exerciseCount(int lessonInfo_exerciseCount) {
        this.lessonInfo_exerciseCount = lessonInfo_exerciseCount;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
