/*
 * Serializable audio reference, a URL and a duration, that can be cloned into an independent copy.
 */
package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;

/**
 * 音频.
 */
public class Audio implements Serializable, Cloneable {
    /**
     * Tag passed to the log call when cloning fails.
     */
    private static final String TAG = "Audio";

    /**
     * 音频地址.
     */
    private String audioUrl;

    /**
     * 时长.
     */
    private int duration;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * All fields are immutable values, so super.clone() already gives an independent copy.
     */
    @Override
    public Audio clone() {
        Audio copy = null;
        try {
            copy = (Audio) super.clone();
        } catch (Exception e) {
            // Fallback copy: builds a fresh Audio and copies both fields, so callers still get a
            // value equal in content and never null.
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            copy = new Audio();
            copy.setAudioUrl(getAudioUrl());
            copy.setDuration(getDuration());
        }
        return copy;
    }

    @Override
    public String toString() {
        return "Audio{" +
                "audioUrl='" + audioUrl + '\'' +
                ", duration=" + duration +
                '}';
    }
}
