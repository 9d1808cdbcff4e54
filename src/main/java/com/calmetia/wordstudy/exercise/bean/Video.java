/*
 * Serializable, cloneable description of a video: its URL, a cover Image, and width, height and
 * duration as Integer values. clone() copies the object with Object.clone() and then clones the
 * cover image, the only nested object that is not immutable. The URL string and Integer values are
 * immutable, so sharing them keeps the copies independent.
 */
package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;

/**
 * 视频.
 */
public class Video implements Serializable, Cloneable {

    private static final String TAG = "Video";
    /**
     * 视频地址.
     */
    private String videoUrl;

    /**
     * 封面图片.
     */
    private Image coverImage;

    /**
     * 宽度.
     */
    private Integer width;

    /**
     * 高度.
     */
    private Integer height;

    /**
     * 时长.
     */
    private Integer duration;


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Image getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(Image coverImage) {
        this.coverImage = coverImage;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }


    @Override
    public Video clone() {
        Video copy = null;
        try {
            copy = (Video) super.clone();
            // A null cover stays null in the copy. Otherwise the copy gets its own Image, so
            // editing one video's cover does not touch the other's.
            if (coverImage != null) copy.coverImage = coverImage.clone();

        } catch (Exception e) {
            // If anything above throws, the warning is logged and a new Video is filled through
            // setters, which shares the source's cover Image.
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            copy = new Video();
            copy.setVideoUrl(getVideoUrl());
            copy.setCoverImage(getCoverImage());
            copy.setWidth(getWidth());
            copy.setHeight(getHeight());
            copy.setDuration(getDuration());
        }
        return copy;
    }

    @Override
    public String toString() {
        // The coverImage part is rendered by Image's own toString().
        return "Video{" +
                "videoUrl='" + videoUrl + '\'' +
                ", coverImage=" + coverImage +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                '}';
    }
}
