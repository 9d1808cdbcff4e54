/*
 * Serializable wrapper around one list of BackImageBean entries. The getter returns the stored
 * list itself, and toString prints it through each entry's own toString.
 */
package com.calmetia.wordstudy.launcher.bean;

import java.io.Serializable;
import java.util.List;

public class CourseConfigBean implements Serializable{

    private List<BackImageBean> backPics;

    public List<BackImageBean> getBackPics() {
        return backPics;
    }

    public void setBackPics(List<BackImageBean> backPics) {
        this.backPics = backPics;
    }

    @Override
    public String toString() {
        return "CourseConfigBean{" +
                "backPics=" + backPics +
                '}';
    }
}
