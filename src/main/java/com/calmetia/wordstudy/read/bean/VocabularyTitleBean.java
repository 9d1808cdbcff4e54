/*
 * A group-heading row for the vocabulary list that always reports the TITLE view type. It carries
 * a title string, one audio clip, a word type and a playback status.
 */
package com.calmetia.wordstudy.read.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.Audio;

/**
 * 词汇页的分组标题行(如 "1、多音字"), 带本组音频; status 1 表示正在播放.
 */
public class VocabularyTitleBean extends BaseBean {

    private int wordType;

    private String titleName;

    private Audio audio;

    /**
     * Playback state, which stays 0 until set.
     */
    private int status;

    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getViewType() {
        return VocabularyBean.ViewType.TITLE;
    }
}
