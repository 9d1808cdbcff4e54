/*
 * Wraps the list of WordBean readings for one character. The list stays null until set, and the
 * getter returns the stored list unchanged.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个多音字：wordList 为它的各个读音（第一个用于页面标题）
 */
public class PolyPhoneInfo implements Serializable {

    private List<WordBean> wordList;

    public List<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordBean> wordList) {
        this.wordList = wordList;
    }

    @Override
    public String toString() {
        return "PolyPhoneInfo{" +
                "wordList=" + wordList +
                '}';
    }
}
