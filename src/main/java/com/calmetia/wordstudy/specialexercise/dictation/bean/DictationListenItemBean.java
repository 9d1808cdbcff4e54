/*
 * A mutable bean for one dictation word. It holds the word's ids, its text, the lesson name, a
 * list of audio, the int marking result and a flag for the result page. It extends BaseBean and
 * returns view type 4, so a list adapter can choose this item's layout from getViewType.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.List;

/**
 * 听写的一个词：字词 id、读音、所在课文；拍照批改后 detectionResult 第 i 位为 1 表示第 i 个字写对
 */
public class DictationListenItemBean extends BaseBean {

    /* 字词 id、所在课文和教材（加入错字本时用） */
    private long wordId;
    private long lessonId;
    private long textbookId;
    private String words;
    private String lessonName;
    /**
     * Starts null. The getter returns the stored list itself, so a caller that changes that list
     * changes this bean.
     */
    private List<DictationListenAudioBean> audios;
    /* 批改结果（按位） */
    private int detectionResult;
    /* 结果页是否显示对错 */
    private boolean showResults;

    public long getWordId() {
        return wordId;
    }

    public void setWordId(long wordId) {
        this.wordId = wordId;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getTextbookId() {
        return textbookId;
    }

    public void setTextbookId(long textbookId) {
        this.textbookId = textbookId;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public List<DictationListenAudioBean> getAudios() {
        return audios;
    }

    public void setAudios(List<DictationListenAudioBean> audios) {
        this.audios = audios;
    }

    public int getDetectionResult() {
        return detectionResult;
    }

    public void setDetectionResult(int detectionResult) {
        this.detectionResult = detectionResult;
    }

    public boolean isShowResults() {
        return showResults;
    }

    public void setShowResults(boolean showResults) {
        this.showResults = showResults;
    }

    /**
     * 结果页的听写格子（ExerciseResultNewAdapter 的类型 4）
     */
    @Override
    public int getViewType() {
        // A fixed constant rather than a field, so every instance reports 4. Any other bean type
        // shown in the same adapter needs a different number, or its rows would take this layout.
        return 4;
    }

    @Override
    public String toString() {
        // Prints only words, lessonName, audios and detectionResult. The three ids and showResults
        // do not appear in the output.
        return "DictationListenItemBean{" +
                "words='" + words + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", audios=" + audios +
                ", detectionResult=" + detectionResult +
                '}';
    }
}
