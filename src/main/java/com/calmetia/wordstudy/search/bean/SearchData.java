/*
 * Holds the word list returned by a dictionary lookup and is Serializable so it can be passed
 * whole. The list is null until set, and toString prints every element.
 */
package com.calmetia.wordstudy.search.bean;

import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;

import java.io.Serializable;
import java.util.List;

/**
 * 查字结果(/content/dict/lookup/v1.0): 查到的字词列表.
 */
public class SearchData implements Serializable {

    private List<WordBean> wordList;

    public List<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordBean> wordList) {
        this.wordList = wordList;
    }

    @Override
    public String toString() {
        return "SearchData{" +
                "wordList=" + wordList +
                '}';
    }
}
