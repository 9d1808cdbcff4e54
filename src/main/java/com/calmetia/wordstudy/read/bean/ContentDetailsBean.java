/*
 * Wraps a single Image for one book page. The getter and setter pass it through unchanged.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.bean.Image;

import java.io.Serializable;

/**
 * 电子书的一页: 页面图片(地址与原始宽高).
 */
public class ContentDetailsBean implements Serializable {

    private Image url;

    public Image getUrl() {
        return url;
    }

    public void setUrl(Image url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ContentDetailsBean{" +
                "url=" + url +
                '}';
    }
}
