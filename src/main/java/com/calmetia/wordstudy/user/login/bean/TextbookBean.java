/*
 * Describes a textbook or a topic: id, name, cover, word count, type code, grade, jump URL, pay
 * flag, sort value and a selection flag kept locally. It extends BaseBean without overriding
 * getViewType.
 */
package com.calmetia.wordstudy.user.login.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

/**
 * 课本/专题：type 1 为课本，2 拼音，3 多音字，4 名著赏词，5 学前 100 首，6 其他专题
 */
public class TextbookBean extends BaseBean implements WordStudyClass {

    private long id;

    private String name;

    /**
     * 封面地址
     */
    private String cover;

    /**
     * 字数
     */
    private int wordCount;

    /**
     * A plain int with no checks. A value outside the listed codes is stored unchanged.
     */
    private int type;

    /**
     * 年级 id
     */
    private int gradeId;

    /**
     * 专题的跳转地址
     */
    private String jumpUrl;

    /**
     * 1 为付费内容
     */
    private int isPay;

    /**
     * 排序值，从小到大
     */
    private int sort;

    /**
     * 本地选中状态
     */
    private boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * Returns the raw int. Any value other than 1, including the default 0, is not the paid
     * marker.
     */
    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Prints only id, name, type and gradeId. cover, wordCount, jumpUrl, isPay, sort and
        // select are left out of the output.
        return "TextbookBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", gradeId=" + gradeId +
                '}';
    }
}
