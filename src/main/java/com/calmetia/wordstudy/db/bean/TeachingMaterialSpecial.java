/*
 * Holds one special-topic record: its id, name, cover string, word count, type and grade id, a
 * jump address, the id and name of its teaching material, and a free-form extend string. Values
 * are set through the ten-argument constructor or the setters and read back unchanged; the class
 * checks and computes nothing.
 */
package com.calmetia.wordstudy.db.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * @des 专题信息
 */

public class TeachingMaterialSpecial implements WordStudyClass  {

    private long special_id;//专题id
    private String special_name;//专题名称
    private String special_cover;//专题封面
    /**
     * Any int is accepted, including 0 or a negative count.
     */
    private int special_word_count;//专题单词数
    /**
     * A bare int code; this class defines no allowed values and maps none of them.
     */
    private int special_type;//专题类型
    private int special_grade_id;//专题年级id
    /**
     * Stored as a string exactly as given; nothing here parses or checks it.
     */
    private String jumpUrl;//跳转地址
    private long teachingmaterial_id;//教材id
    private String teachingmaterial_name;//教材名称
    /**
     * Only stored and returned here; no method of this class reads or fills it.
     */
    private String extend;//额外字段，由业务层处理的数据

    /**
     * Leaves numbers at 0 and strings null.
     */
    public TeachingMaterialSpecial(){
    }

    /**
     * Parameters put the teaching material id and name first, then the special's own fields;
     * special_type and special_grade_id are both int, and jumpUrl and extend are both String, so
     * swapping either pair still compiles.
     */
    public TeachingMaterialSpecial(long teachingmaterial_id, String teachingmaterial_name, long special_id, String special_name,
                                   String special_cover, int special_word_count, int special_type, int special_grade_id, String jumpUrl, String extend) {
        this.special_id = special_id;
        this.special_name = special_name;
        this.teachingmaterial_id = teachingmaterial_id;
        this.teachingmaterial_name = teachingmaterial_name;
        this.special_cover = special_cover;
        this.special_word_count = special_word_count;
        this.special_type = special_type;
        this.special_grade_id = special_grade_id;
        this.jumpUrl = jumpUrl;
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

    public long getSpecial_id() {
        return special_id;
    }

    public void setSpecial_id(long special_id) {
        this.special_id = special_id;
    }

    public String getSpecial_name() {
        return special_name;
    }

    public void setSpecial_name(String special_name) {
        this.special_name = special_name;
    }

    public String getSpecial_cover() {
        return special_cover;
    }

    public void setSpecial_cover(String special_cover) {
        this.special_cover = special_cover;
    }

    public int getSpecial_word_count() {
        return special_word_count;
    }

    public void setSpecial_word_count(int special_word_count) {
        this.special_word_count = special_word_count;
    }

    public int getSpecial_type() {
        return special_type;
    }

    public void setSpecial_type(int special_type) {
        this.special_type = special_type;
    }

    public int getSpecial_grade_id() {
        return special_grade_id;
    }

    public void setSpecial_grade_id(int special_grade_id) {
        this.special_grade_id = special_grade_id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
