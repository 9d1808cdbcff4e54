/*
 * Serializable bean with a boxed type, which can be null unlike an int, and two lists of Cross
 * values named pinyin and word; the getters and setters store and return the references as given.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import com.calmetia.wordstudy.exercise.bean.Cross;

import java.io.Serializable;
import java.util.List;

public class CrossWord implements Serializable {
    private Integer type;
    private List<Cross> pinyin;
    private List<Cross> word;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<Cross> getPinyin() {
        return pinyin;
    }

    public void setPinyin(List<Cross> pinyin) {
        this.pinyin = pinyin;
    }

    public List<Cross> getWord() {
        return word;
    }

    public void setWord(List<Cross> word) {
        this.word = word;
    }
}
