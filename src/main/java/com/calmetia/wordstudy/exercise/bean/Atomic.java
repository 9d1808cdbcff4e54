package com.calmetia.wordstudy.exercise.bean;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;

/**
 * 题目相关.
 */
public class Atomic implements Serializable, Cloneable {
    private static final String TAG = "Atomic";

    /**
     * 内容类型.
     */
    private Integer type;

    /**
     * 超链接.
     */
    private Link link;
    /**
     * 文本.
     */
    private Text text;

    /**
     * 图片.
     */
    private Image image;

    /**
     * 视频.
     */
    private Video video;

    /**
     * 音频.
     */
    private Audio audio;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public Text getText() {
        return text;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    /**
     * Deep copy: each non-null part is cloned on its own, so editing the copy's text, image or
     * media leaves this object unchanged. Null parts stay null via super.clone().
     */
    @Override
    public Atomic clone()  {
        Atomic obj = null;
        try{
            // type is an Integer and is immutable, so sharing it through super.clone() is enough.
            obj = (Atomic)super.clone();
            if(link != null) obj.link = link.clone();
            if(text != null) obj.text = text.clone();
            if(image != null) obj.image = image.clone();
            if(video != null) obj.video = video.clone();
            if(audio != null) obj.audio = audio.clone();

        } catch(Exception e) {
           // On any failure, a new Atomic is returned that shares the same part objects. It is a
           // shallow copy, not a deep one.
           e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage() );
            obj = new Atomic();
            obj.setType(getType());
            obj.setLink(getLink());
            obj.setText(getText());
            obj.setImage(getImage());
            obj.setVideo(getVideo());
            obj.setAudio(getAudio());
        }
        return obj;
    }
}
