/*
 * Serializable wrapper around one list of poem items, kept under the lessonWords name; the getter
 * returns null until the setter runs.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

public class PoemsBean implements Serializable {

    private List<PoemsItemBean> lessonWords;

    public List<PoemsItemBean> getLessonWords() {
        return lessonWords;
    }

    public void setLessonWords(List<PoemsItemBean> lessonWords) {
        this.lessonWords = lessonWords;
    }
}
