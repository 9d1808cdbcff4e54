/*
 * A BaseBean wrapper around a list of WordBean. It adds nothing beyond a getter, a setter and a
 * toString that prints the list.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.List;

/**
 * 汉字详情接口返回：wordList 第一个为所查的字
 */
public class WordDetailBean extends BaseBean {

    private List<WordBean> wordList;

    public List<WordBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordBean> wordList) {
        this.wordList = wordList;
    }

    @Override
    public String toString() {
        return "WordDetailBean{" +
                "wordList=" + wordList +
                '}';
    }
}
