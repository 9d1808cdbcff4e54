/*
 * A serializable holder for a poem story's audio list, stored and returned as given. It carries no
 * text, so the audio clips are all it gives callers.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.bean.Audio;

import java.io.Serializable;
import java.util.List;

/**
 * 诗词故事: 只用到它的音频, 播放第一个.
 */
public class PoemStoryBean implements Serializable {

    private List<Audio> audios;

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    @Override
    public String toString() {
        return "PoemStoryBean{" +
                "audios=" + audios +
                '}';
    }
}
