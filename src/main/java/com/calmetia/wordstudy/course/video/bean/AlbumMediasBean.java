/*
 * Wraps the media list of one album; toString prints every MediaBean through its own toString.
 */
package com.calmetia.wordstudy.course.video.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 专辑的媒体列表（/media/content/getmedialist/v1.0 返回值）
 */
public class AlbumMediasBean implements Serializable {

    /**
     * Null until set, and toString then shows medias=null.
     */
    private List<MediaBean> medias;

    public List<MediaBean> getMedias() {
        return medias;
    }

    public void setMedias(List<MediaBean> medias) {
        this.medias = medias;
    }

    @Override
    public String toString() {
        return "AlbumMediasBean{medias=" + medias + "}";
    }
}
