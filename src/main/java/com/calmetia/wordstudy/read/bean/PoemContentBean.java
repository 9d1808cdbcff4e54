/*
 * A serializable poem line with the same four fields as TextInfoBean: content, marks,
 * per-character pinyin and audios. Accessors store and return references unchanged.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.Mark;

import java.io.Serializable;
import java.util.List;

/**
 * 诗词的一行(标题、副标题或诗句): 文字、标注、逐字拼音和音频.
 */
public class PoemContentBean implements Serializable {

    private String content;

    /**
     * Annotations on the line's text. The list is kept as given and may be null.
     */
    private List<Mark> marks;

    /**
     * One pinyin string per character of content, so a five-character line should have five
     * entries. Nothing here enforces that.
     */
    private List<String> pyContent;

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

    public List<Audio> getAudios() {
        return audios;
    }

    public void setAudios(List<Audio> audios) {
        this.audios = audios;
    }

    @Override
    public String toString() {
        return "PoemContentBean{" +
                "content='" + content + '\'' +
                ", marks=" + marks +
                ", pyContent=" + pyContent +
                ", audios=" + audios +
                '}';
    }
}
