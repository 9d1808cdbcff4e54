/*
 * Holds one textbook record: its id, name and cover string, total and studied word counts, a type
 * and grade id, the id and name of its teaching material, and a free-form extend string. The
 * ten-argument constructor or the setters fill the fields, and the getters return them unchanged;
 * nothing is checked or derived.
 */
package com.calmetia.wordstudy.db.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * @des 课本
 */

public class TextBook implements WordStudyClass  {

    private long textbook_id;//课本id
    private String textbook_name;//课本名称
    private String textbook_cover;//课本封面
    /**
     * Total words in the textbook; textbook_study_word is not tied to it, so nothing keeps studied
     * words at or below this count.
     */
    private int textbook_word_number;//课本单词数
    private int textbook_study_word;//当前课本已学单词数
    /**
     * A bare int code with no allowed values defined in this class.
     */
    private int textbook_type;//课本类型
    private int textbook_grade_id;//年级id
    private long teachingmaterial_id;//教材id
    private String teachingmaterial_name;//教材名称
    /**
     * Kept only for storage and retrieval; none of this class's methods interpret it.
     */
    private String extend;//额外字段，由业务层处理的数据

    /**
     * Leaves numbers at 0 and strings null until the setters run.
     */
    public TextBook(){
    }


    /**
     * Teaching material id and name come first, then the textbook's own values;
     * textbook_word_number, textbook_study_word, textbook_type and textbook_grade_id are four
     * adjacent ints, so any two can be swapped without a compile error.
     */
    public TextBook(long teachingmaterial_id, String teachingmaterial_name, long textbook_id,
                    String textbook_name, String textbook_cover, int textbook_word_number,
                    int textbook_study_word, int textbook_type, int textbook_grade_id,
                    String extend) {
        this.teachingmaterial_id = teachingmaterial_id;
        this.teachingmaterial_name = teachingmaterial_name;
        this.textbook_id = textbook_id;
        this.textbook_name = textbook_name;
        this.textbook_cover = textbook_cover;
        this.textbook_word_number = textbook_word_number;
        this.textbook_study_word = textbook_study_word;
        this.textbook_type = textbook_type;
        this.textbook_grade_id = textbook_grade_id;
        this.extend = extend;
    }

    public long getTeachingmaterial_id() {
        return teachingmaterial_id;
    }

    public void setTeachingmaterial_id(long teachingmaterial_id) {
        this.teachingmaterial_id = teachingmaterial_id;
    }

    public String getTeachingmaterial_name() {
        return teachingmaterial_name;
    }

    public void setTeachingmaterial_name(String teachingmaterial_name) {
        this.teachingmaterial_name = teachingmaterial_name;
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

    public String getTextbook_cover() {
        return textbook_cover;
    }

    public void setTextbook_cover(String textbook_cover) {
        this.textbook_cover = textbook_cover;
    }

    public int getTextbook_word_number() {
        return textbook_word_number;
    }

    public void setTextbook_word_number(int textbook_word_number) {
        this.textbook_word_number = textbook_word_number;
    }

    public int getTextbook_study_word() {
        return textbook_study_word;
    }

    public void setTextbook_study_word(int textbook_study_word) {
        this.textbook_study_word = textbook_study_word;
    }

    public int getTextbook_type() {
        return textbook_type;
    }

    public void setTextbook_type(int textbook_type) {
        this.textbook_type = textbook_type;
    }

    public int getTextbook_grade_id() {
        return textbook_grade_id;
    }

    public void setTextbook_grade_id(int textbook_grade_id) {
        this.textbook_grade_id = textbook_grade_id;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
