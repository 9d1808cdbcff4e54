/*
 * Data holder for everything shown about a single character: its stroke order, pronunciation and
 * reading text, radical, stroke count, display items and audio entries. It extends BaseBean and
 * implements WordStudyClass, reporting the fixed view type 5 for every instance. toString builds a
 * debug summary of most of the fields.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;
import com.calmetia.wordstudy.exercise.bean.Audio;

import java.util.List;

/**
 *@describe 单个汉字包含的所有信息
 *
 */
public class WordBean extends BaseBean implements WordStudyClass {
    private long id;
    private String word;
    private String strokeOrder;
    /**
     * Pronunciation text; pronRead below holds a separate reading value with its own getter and
     * setter.
     */
    private String pron;// 读音
    private String pronRead;
    private String radical;     //"部首"
    /**
     * Stroke count is stored as a String, so it keeps whatever form it was given and is never
     * parsed or checked as a number here.
     */
    private String strokeCount;  //笔画数量
    private List<DisplayItem> displayItems;
    /**
     * List of Audio entries for the character.
     */
    private List<Audio> address;
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStrokeOrder() {
        return strokeOrder;
    }

    public void setStrokeOrder(String strokeOrder) {
        this.strokeOrder = strokeOrder;
    }

    public String getPron() {
        return pron;
    }

    public void setPron(String pron) {
        this.pron = pron;
    }

    public String getRadical() {
        return radical;
    }

    public void setRadical(String radical) {
        this.radical = radical;
    }

    public String getStrokeCount() {
        return strokeCount;
    }

    public void setStrokeCount(String strokeCount) {
        this.strokeCount = strokeCount;
    }

    public List<DisplayItem> getDisplayItems() {
        return displayItems;
    }

    public void setDisplayItems(List<DisplayItem> displayItems) {
        this.displayItems = displayItems;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPronRead() {
        return pronRead;
    }

    public void setPronRead(String pronRead) {
        this.pronRead = pronRead;
    }

    public List<Audio> getAddress() {
        return address;
    }

    public void setAddress(List<Audio> address) {
        this.address = address;
    }

    @Override
    public String toString() {
        // pronRead is left out of this summary, displayItems is printed under the label basic, and
        // both lists are printed through their own toString.
        return "WordBean{"
                + "id=" + id
                + ", word='" + word + '\''
                + ", strokeOrder='" + strokeOrder + '\''
                + ", pron='" + pron + '\''
                + ", address='" + address + '\''
                + ", radical='" + radical + '\''
                + ", strokeCount='" + strokeCount + '\''
                + ", basic='" + displayItems + '\''
                + '}';
    }

    @Override
    public int getViewType() {
        // The constant 5 is returned regardless of field values, so every WordBean reports the
        // same view type.
        return 5;
    }
}
