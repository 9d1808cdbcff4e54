/*
 * Groups one lesson's printable material: a name, a flat list of words and a list of PoemsItemBean
 * entries. Each poem carries its own title, author, lines and alignment.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一课的打印内容(写字格): 课文名、字词和诗词.
 */
public class WordDataItem implements Serializable {

    private String lessonName;

    /**
     * Each string is one entry to print. The list is kept as passed and may be null.
     */
    private List<String> words;

    private List<PoemsItemBean> poems;

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public List<PoemsItemBean> getPoems() {
        return poems;
    }

    public void setPoems(List<PoemsItemBean> poems) {
        this.poems = poems;
    }

    @Override
    public String toString() {
        return "WordDataItem{" +
                "lessonName='" + lessonName + '\'' +
                ", words=" + words +
                ", poems=" + poems +
                '}';
    }
}
