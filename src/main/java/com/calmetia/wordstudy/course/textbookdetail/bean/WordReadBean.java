/*
 * Pure container with getters, setters and a toString that prints both lists; either list is null
 * until set, and toString then shows null.
 */
package com.calmetia.wordstudy.course.textbookdetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课文的生字词（/content/lesson/getlessonword、/content/lesson/getwordread 返回值）：
 * wordList 为生字，wordsList 为词语
 */
public class WordReadBean implements Serializable {

    private List<WordListBean> wordList;

    /**
     * Elements are WordsListBean, a different type from the single-character WordListBean held in
     * wordList.
     */
    private List<WordsListBean> wordsList;

    public List<WordListBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordListBean> wordList) {
        this.wordList = wordList;
    }

    public List<WordsListBean> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<WordsListBean> wordsList) {
        this.wordsList = wordsList;
    }

    @Override
    public String toString() {
        return "WordReadBean{" +
                "wordList=" + wordList +
                ", wordsList=" + wordsList +
                '}';
    }
}
