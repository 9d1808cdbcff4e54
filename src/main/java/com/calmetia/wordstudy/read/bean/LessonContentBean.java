/*
 * Lesson body that holds the text sentences, the image groups and a lesson display type. Each
 * ImageContentBean in turn carries its own text sentences.
 */
package com.calmetia.wordstudy.read.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LessonContentBean implements Serializable {

    private List<TextContentBean> textContents;//text分句内容

    private int lessonType;//课文展示类型

    private List<ImageContentBean> imageContents;//image分句内容


    public List<TextContentBean> getTextContents() {
        // Same null rule as ImageContentBean: the result is a fresh empty list that is not stored.
        if(textContents == null){
            return new ArrayList<>();
        }
        return textContents;
    }

    public void setTextContents(List<TextContentBean> textContents) {
        this.textContents = textContents;
    }

    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    /**
     * There is no such fallback here, so this may return null.
     */
    public List<ImageContentBean> getImageContents() {
        return imageContents;
    }

    public void setImageContents(List<ImageContentBean> imageContents) {
        this.imageContents = imageContents;
    }
}
