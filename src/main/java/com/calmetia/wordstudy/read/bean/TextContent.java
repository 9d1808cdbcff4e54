/*
 * Serializable lesson content unit holding text, audio, a display type, an image, rich-text
 * parameters and image parameters. Fields hold exactly what was set, with no defaults beyond 0 and
 * null. Its textParams have the same TextParamBean shape that BookContentItem applies to a
 * TextContentBean's text.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.bean.Audio;
import com.calmetia.wordstudy.exercise.bean.Image;

import java.io.Serializable;
import java.util.List;

public class TextContent implements Serializable {

    /**
     * 文字内容
     */
    private String text;

    /**
     * 课文音频
     */
    private Audio audio;

    /**
     * 展示类型
     */
    private int showType;

    /**
     * 图片内容
     */

    private Image image;

    /**
     * 富文本参数
     */

    private List<TextParamBean> textParams;
    /**
     * 图片参数
     */

    private ImageParamBean imageParam;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    /**
     * Returns the stored list without copying, and it may be null.
     */
    public List<TextParamBean> getTextParams() {
        return textParams;
    }

    public void setTextParams(List<TextParamBean> textParams) {
        this.textParams = textParams;
    }

    public ImageParamBean getImageParam() {
        return imageParam;
    }

    public void setImageParam(ImageParamBean imageParam) {
        this.imageParam = imageParam;
    }

    /**
     * The printed label is "BookContent" rather than the class name, which matters when searching
     * log output.
     */
    @Override
    public String toString() {
        return "BookContent{" +
                "text='" + text + '\'' +
                ", audio=" + audio +
                ", showType=" + showType +
                ", image=" + image +
                ", textParams=" + textParams +
                ", imageParam=" + imageParam +
                '}';
    }
}
