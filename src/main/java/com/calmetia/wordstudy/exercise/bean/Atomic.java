/*
 * Holds one piece of question content: a type code plus optional link, text, image, video and
 * audio parts. clone() first copies the object with Object.clone(). It then replaces each non-null
 * part with that part's own clone, so the copy shares no nested part object with the source. If
 * any step throws, it logs a warning and builds the copy through setters instead.
 */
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

    @Override
    public Atomic clone()  {
        Atomic copy = null;
        try{
            copy = (Atomic)super.clone();
            // Type needs no handling here because Integer is immutable. Each other part is cloned
            // only when present, so a null part stays null in the copy.
            if(link != null) copy.link = link.clone();
            if(text != null) copy.text = text.clone();
            if(image != null) copy.image = image.clone();
            if(video != null) copy.video = video.clone();
            if(audio != null) copy.audio = audio.clone();

        } catch(Exception e) {
           e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage() );
            // This fallback copy reuses the source's nested objects, so changing its link, text,
            // image, video or audio also changes the source.
            copy = new Atomic();
            copy.setType(getType());
            copy.setLink(getLink());
            copy.setText(getText());
            copy.setImage(getImage());
            copy.setVideo(getVideo());
            copy.setAudio(getAudio());
        }
        return copy;
    }
}
