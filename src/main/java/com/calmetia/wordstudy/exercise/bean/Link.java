/*
 * Serializable, cloneable holder for a single URL string.
 */
package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;

/**
 * 超链接.
 */
public class Link implements Serializable, Cloneable {
    private static final String TAG = "Link";

    /**
     * url.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Link clone() {
        Link copy = null;
        try {
            // Object.clone() gives a complete copy here because the only field is an immutable
            // String. The catch branch logs a warning and rebuilds the same copy through the
            // setter.
            copy = (Link) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            copy = new Link();
            copy.setUrl(getUrl());
        }
        return copy;
    }
}
