/*
 * Holds one dictation item's audio source: a URL and a title, both plain strings with no checks.
 * It is Serializable so it can be put in a Bundle or Intent, and toString prints both fields.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import java.io.Serializable;

/**
 * 听写音频：audioUrl 为空时用 title 做语音合成
 */
public class DictationListenAudioBean implements Serializable {

    private String audioUrl;
    private String title;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "DictationListenAudioBean{" +
                "audioUrl='" + audioUrl + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
