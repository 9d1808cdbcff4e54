/*
 * Holds a lesson id and a word id, set once by the constructor; the class has no setters. It is
 * Serializable, so it can travel inside an Intent or a Bundle.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import java.io.Serializable;

/**
 * 按字请求题目/听写时的一项：{lessonId, wordId}
 */
public class WordRequestBean implements Serializable {

    private long lessonId;
    private long wordId;

    public WordRequestBean(long lessonId, long wordId) {
        this.lessonId = lessonId;
        this.wordId = wordId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getWordId() {
        return wordId;
    }

    @Override
    public String toString() {
        return "WordRequestBean{" +
                "lessonId=" + lessonId +
                ", wordId=" + wordId +
                '}';
    }
}
