/*
 * Serializable record for one lesson: its id and name, plus a list of poem items and a list of
 * pronunciation lists. Getters return whatever was set, including null. Java serialization
 * succeeds only when the assigned lists and their elements are serializable.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

public class PinyinDataItem implements Serializable {
    private long lessonId;
    private String lessonName;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    private List<PoemsItemBean> poems;
    private List<PronListBean> pinyinList;

    public List<PoemsItemBean> getPoems() {
        return poems;
    }

    public void setPoems(List<PoemsItemBean> poems) {
        this.poems = poems;
    }

    public List<PronListBean> getPinyinList() {
        return pinyinList;
    }

    public void setPinyinList(List<PronListBean> pinyinList) {
        this.pinyinList = pinyinList;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

}
