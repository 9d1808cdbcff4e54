/*
 * Holds the course entries of a teaching-material request as a BaseBean, exposing them through a
 * plain getter and setter and printing them inside toString.
 */
package com.calmetia.wordstudy.user.login.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;

import java.util.List;

/**
 * 描    述：教材请求bean
 */
public class TeachingMaterialRequestBean extends BaseBean implements WordStudyClass {

    /**
     * Null until setCourseInfos is called, in which case toString prints courseInfos=null.
     */
    private List<TeachingMaterialBean> courseInfos;

    public List<TeachingMaterialBean> getCourseInfos() {
        return courseInfos;
    }

    public void setCourseInfos(List<TeachingMaterialBean> courseInfos) {
        this.courseInfos = courseInfos;
    }

    @Override
    public String toString() {
        return "TeachingMaterialRequestBean{" +
                "courseInfos=" + courseInfos +
                '}';
    }
}
