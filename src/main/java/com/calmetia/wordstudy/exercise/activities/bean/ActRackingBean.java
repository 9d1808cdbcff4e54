/*
 * Serializable wrapper around the word list of one racing round. WordListBean equality uses wordId
 * and lessonId, so the same word repeated in one lesson counts as one in sets.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;

import java.io.Serializable;
import java.util.List;

/**
 * Words of one read-racing (识字竞速) round.
 */
public class ActRackingBean implements Serializable {
    private List<WordListBean> wordList;

    public List<WordListBean> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordListBean> wordList) {
        this.wordList = wordList;
    }

    @Override
    public String toString() {
        return "ActRackingBean{" +
                "wordList=" + wordList +
                '}';
    }
}
