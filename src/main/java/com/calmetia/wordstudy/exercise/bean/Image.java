/*
 * Carries one image's address and size as a serializable value, and clone() returns an independent
 * copy either through Object.clone() or, if that fails, by copying each field through the setters.
 */
package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;

/**
 * 图片.
 */
public class Image implements Serializable, Cloneable {
    /**
     * Log tag used by clone() when it has to fall back.
     */
    private static final String TAG = "Image";

    /**
     * 图片地址.
     */
    private String imageUrl;

    /**
     * 宽度, 0 = 未知.
     */
    private int width;

    /**
     * 高度, 0 = 未知.
     */
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * All fields are immutable values, so super.clone() already gives an independent copy.
     */
    @Override
    public Image clone() {
        Image copy = null;
        try {
            copy = (Image) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            // The fallback still returns a non-null copy by building a fresh Image from the three
            // getters, so any field added later has to be copied here as well.
            copy = new Image();
            copy.setImageUrl(getImageUrl());
            copy.setWidth(getWidth());
            copy.setHeight(getHeight());
        }
        return copy;
    }

    @Override
    public String toString() {
        return "Image{" +
                "imageUrl='" + imageUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
