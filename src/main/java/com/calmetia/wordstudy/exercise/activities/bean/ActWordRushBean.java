/*
 * Pairs a list of sub-lessons with the ids of the sub-lessons that exist. isExistLesson checks a
 * lesson against those ids. viewType is stored and returned through the overridden getViewType.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

import java.util.List;

public class ActWordRushBean extends BaseBean {
    private int viewType;

    private List<LessonInfoBean> subLessonList;
    /**
     * The ids that isExistLesson matches against; null makes every lookup return false.
     */
    private List<Long> subLessonExistList;

    public List<LessonInfoBean> getSubLessonList() {
        return subLessonList;
    }

    public void setSubLessonList(List<LessonInfoBean> subLessonList) {
        this.subLessonList = subLessonList;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSubLessonExistList(List<Long> subLessonExistList) {
        this.subLessonExistList = subLessonExistList;
    }

    public List<Long> getSubLessonExistList() {
        return subLessonExistList;
    }

    /**
     * Returns false for a null lesson or a null id list. Otherwise it uses List.contains, which
     * compares with equals, so a match needs bean.getId() to box to a Long of the same value. For
     * example, with ids [3, 7] and a lesson whose id is 7 it returns true, and with id 5 it
     * returns false.
     */
    public boolean isExistLesson(LessonInfoBean bean) {
        if (bean == null)
            return false;

        if (subLessonExistList == null)
            return false;

        return subLessonExistList.contains(bean.getId());
    }

    @Override
    public String toString() {
        return "ActWordRushBean{" +
                "viewType=" + viewType +
                ", subLessonList=" + subLessonList +
                ", subLessonExistList=" + subLessonExistList +
                '}';
    }

    /**
     * Overrides BaseBean's method with whatever setViewType stored, which is 0 if it was never
     * set.
     */
    @Override
    public int getViewType() {
        return viewType;
    }
}
