/*
 * Wraps a list of LessonInfoBean under the key lessonList; the list's toString prints each lesson
 * through LessonInfoBean.toString.
 */
package com.calmetia.wordstudy.main.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

public class LessonInfoListRequestBean extends BaseBean implements WordStudyClass {

    /**
     * Null until set; getLessonList returns the stored list itself, not a copy.
     */
    private List<LessonInfoBean> lessonList;

    public List<LessonInfoBean> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<LessonInfoBean> lessonList) {
        this.lessonList = lessonList;
    }

    @Override
    public String toString() {
        return "LessonInfoListRequestBean{" +
                "lessonList=" + lessonList +
                '}';
    }
}
