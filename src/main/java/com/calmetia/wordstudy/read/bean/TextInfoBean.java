/*
 * A serializable rich-text part of a sentence, with each list stored by reference and returned
 * unchanged. Nothing checks that the pinyin list lines up with the characters of content, so
 * readers should compare sizes before pairing them.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.Mark;

import java.io.Serializable;
import java.util.List;

/**
 * 富文本: 文字内容、标注、逐字拼音和音频.
 */
public class TextInfoBean implements Serializable {

    /**
     * 文字内容
     */
    private String content;

    /**
     * 标注
     */
    private List<Mark> marks;

    /**
     * 逐字拼音
     */
    private List<String> pyContent;

    /**
     * 音频, 只播放第一个
     */
    private List<Audio> audios;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Mark> getMarks() {
        return marks;
    }

    public void setMarks(List<Mark> marks) {
        this.marks = marks;
    }

    public List<String> getPyContent() {
        return pyContent;
    }

    public void setPyContent(List<String> pyContent) {
        this.pyContent = pyContent;
    }

    /**
     * A null or empty list means there is nothing to play. Readers that take the first entry must
     * check for this first.
     */
    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    @Override
    public String toString() {
        return "TextInfoBean{" +
                "content='" + content + '\'' +
                ", marks=" + marks +
                ", pyContent=" + pyContent +
                ", audios=" + audios +
                '}';
    }
}
