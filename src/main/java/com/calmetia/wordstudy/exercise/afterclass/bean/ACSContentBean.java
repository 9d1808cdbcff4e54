/*
 * Holds the special-exercise list payload that ACSpecialExerciseContract's model passes to its
 * callback: a list of ACSListItemBean groups, null until setPractices runs and printed through
 * each element's toString.
 */
package com.calmetia.wordstudy.exercise.afterclass.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

import java.util.List;

/**
 * describe : 课后练练习专项列表Bean
 */

public class ACSContentBean extends BaseBean {

    private List<ACSListItemBean> practices;

    public List<ACSListItemBean> getPractices() {
        return practices;
    }

    public void setPractices(List<ACSListItemBean> practices) {
        this.practices = practices;
    }

    @Override
    public String toString() {
        return "ACSContentBean{" +
                "practices=" + practices +
                '}';
    }
}
