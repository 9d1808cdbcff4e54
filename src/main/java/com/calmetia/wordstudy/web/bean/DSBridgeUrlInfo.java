/*
 * A Serializable holder of one title string, with a setter and a toString but no getter.
 */
package com.calmetia.wordstudy.web.bean;

import java.io.Serializable;

/**
 * H5 页面信息: 页面标题.
 */
public class DSBridgeUrlInfo implements Serializable {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "DSBridgeUrlInfo{" +
                "title='" + title + '\'' +
                '}';
    }
}
