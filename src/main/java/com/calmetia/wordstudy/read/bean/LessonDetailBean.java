/*
 * A response bean for a lesson's e-book pages. It holds only a list of ContentDetailsBean, each
 * wrapping one page image.
 */
package com.calmetia.wordstudy.read.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电子书课文详情(/content/lesson/getlessondetail/v1.0): 按页排好的页面图片.
 */
public class LessonDetailBean implements Serializable {

    /**
     * Position in the list is the page order. The list may be null if the response lacks it.
     */
    private List<ContentDetailsBean> contentDetails;

    public List<ContentDetailsBean> getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(List<ContentDetailsBean> contentDetails) {
        this.contentDetails = contentDetails;
    }

    @Override
    public String toString() {
        return "LessonDetailBean{" +
                "contentDetails=" + contentDetails +
                '}';
    }
}
