/*
 * Serializable result of a print request, holding per-lesson word items and per-lesson pinyin
 * items. The fields have no access modifier, so classes in the same package can read or replace
 * them without going through the setters.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

public class PrintDataBean implements Serializable {
    List<WordDataItem> lessonWords;
    List<PinyinDataItem> lessonPinyin;

    public List<WordDataItem> getLessonWords() {
        return lessonWords;
    }

    public void setLessonWords(List<WordDataItem> lessonWords) {
        this.lessonWords = lessonWords;
    }

    public List<PinyinDataItem> getLessonPinyin() {
        return lessonPinyin;
    }

    public void setLessonPinyin(List<PinyinDataItem> lessonPinyin) {
        this.lessonPinyin = lessonPinyin;
    }

    @Override
    public String toString() {
        return "PrintDataBean{" +
                "printInfoList=" + lessonWords +
                '}';
    }

}
