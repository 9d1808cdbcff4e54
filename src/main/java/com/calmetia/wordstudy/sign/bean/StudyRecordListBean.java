/*
 * Wraps one day's records; SignInModel copies this list into a fresh one and treats a null list as
 * empty.
 */
package com.calmetia.wordstudy.sign.bean;

import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

/**
 * 某天学习记录的返回体
 */
public class StudyRecordListBean implements WordStudyClass {

    private List<StudyRecordItem> list;

    public List<StudyRecordItem> getList() {
        return list;
    }

    public void setList(List<StudyRecordItem> list) {
        this.list = list;
    }
}
