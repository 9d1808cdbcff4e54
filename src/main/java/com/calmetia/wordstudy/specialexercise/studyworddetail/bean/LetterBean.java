/*
 * Details for one pinyin letter: the letter as text and as an Image, a list of pronunciation
 * audio, and a list of LetterItem explanation entries. It extends BaseBean and does not override
 * getViewType.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.Image;

import java.util.List;

/**
 * 拼音字母详情：字母（或字母图片）、读音、讲解条目
 */
public class LetterBean extends BaseBean {

    private long id;
    private String letter;
    /**
     * Holds an Image object, not a String.
     */
    private Image letterUrl;
    private List<Audio> pron;
    private List<LetterItem> letterItems;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public Image getLetterUrl() {
        return letterUrl;
    }

    public void setLetterUrl(Image letterUrl) {
        this.letterUrl = letterUrl;
    }

    public List<Audio> getPron() {
        return pron;
    }

    public void setPron(List<Audio> pron) {
        this.pron = pron;
    }

    public List<LetterItem> getLetterItems() {
        return letterItems;
    }

    public void setLetterItems(List<LetterItem> letterItems) {
        this.letterItems = letterItems;
    }

    @Override
    public String toString() {
        // Prints every field. Nested values rely on the toString of Image, Audio and LetterItem,
        // so how readable the output is depends on those classes.
        return "LetterBean{" +
                "id=" + id +
                ", letter='" + letter + '\'' +
                ", letterUrl=" + letterUrl +
                ", pron=" + pron +
                ", letterItems=" + letterItems +
                '}';
    }
}
