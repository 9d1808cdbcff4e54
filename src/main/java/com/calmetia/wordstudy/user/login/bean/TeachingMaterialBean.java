/*
 * One textbook series. It holds an id and a name, a selection flag kept locally, and two
 * TextbookBean lists: one for regular textbooks and one for special topics.
 */
package com.calmetia.wordstudy.user.login.bean;

import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

/**
 * 教材：一套教材下的课本列表和专题列表
 */
public class TeachingMaterialBean implements WordStudyClass {

    private long id;

    private String name;

    /**
     * 本地选中状态
     */
    private boolean selected;

    private List<TextbookBean> textbookList;

    /**
     * Uses the same TextbookBean type as textbookList. Entries are told apart by which list holds
     * them and by their type value.
     */
    private List<TextbookBean> specialTextbookList;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<TextbookBean> getTextbookList() {
        return textbookList;
    }

    public void setTextbookList(List<TextbookBean> textbookList) {
        this.textbookList = textbookList;
    }

    public List<TextbookBean> getSpecialTextbookList() {
        return specialTextbookList;
    }

    public void setSpecialTextbookList(List<TextbookBean> specialTextbookList) {
        this.specialTextbookList = specialTextbookList;
    }

    @Override
    public String toString() {
        // selected is left out of the output, so two beans that differ only in selection print the
        // same.
        return "TeachingMaterialBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", textbookList=" + textbookList +
                ", specialTextbookList=" + specialTextbookList +
                '}';
    }
}
