/*
 * A Serializable record that pairs a first-show flag with a version name. They default to false
 * and null, and the class itself compares nothing.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.bean;

import java.io.Serializable;

/**
 * 字卡提示弹窗的显示记录：每个版本首次进入时弹出一次
 */
public class CardHintStateBean implements Serializable {

    private boolean firstShow;
    private String versionName;

    public boolean isFirstShow() {
        return firstShow;
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        return "CardHintStateBean{" +
                "firstShow=" + firstShow +
                ", versionName='" + versionName + '\'' +
                '}';
    }
}
