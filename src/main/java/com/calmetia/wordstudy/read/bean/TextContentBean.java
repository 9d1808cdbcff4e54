/*
 * A serializable model of one lesson sentence. Plain text sits beside a TextInfoBean with marks,
 * pinyin and audios, a list of TextParamBean layout parameters, one standalone Audio and an
 * ImageParamBean hotspot. Accessors store and return the references as given, so any of these may
 * be null depending on the lesson.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.bean.Audio;

import java.io.Serializable;
import java.util.List;

/**
 * 课文的一个分句: 文字、富文本信息(拼音、标注、音频)、排版参数, 以及图文课文中在图片上的热区.
 */
public class TextContentBean implements Serializable {

    /**
     * 内容Id, 讲解和题目用它挂在句子后面
     */
    private long contentId;

    /**
     * 文字内容
     */
    private String text;

    /**
     * 展示类型
     */
    private int showType;

    /**
     * 分句音频(图文课文)
     */
    private Audio audio;

    /**
     * 文字信息: 内容、标注、拼音、音频
     */
    private TextInfoBean textInfo;

    /**
     * 富文本参数
     */
    private List<TextParamBean> textParams;

    /**
     * 图片参数(热区位置)
     */
    private ImageParamBean imageParam;

    /**
     * Defaults to 0 when the payload omits it. BaseAnalysisBean rows carry the same long id to
     * find this sentence.
     */
    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * An integer display code. Its values are not defined in this bean.
     */
    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * This is separate from the audio list inside textInfo; the field comment ties this single
     * clip to picture lessons.
     */
    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public TextInfoBean getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(TextInfoBean textInfo) {
        this.textInfo = textInfo;
    }

    public List<TextParamBean> getTextParams() {
        return textParams;
    }

    public void setTextParams(List<TextParamBean> textParams) {
        this.textParams = textParams;
    }

    /**
     * Null for lessons without a picture. When present, its x, y, width and height are in the
     * image's source pixels.
     */
    public ImageParamBean getImageParam() {
        return imageParam;
    }

    public void setImageParam(ImageParamBean imageParam) {
        this.imageParam = imageParam;
    }

    @Override
    public String toString() {
        return "TextContentBean{" +
                "contentId=" + contentId +
                ", text='" + text + '\'' +
                ", showType=" + showType +
                ", audio=" + audio +
                ", textInfo=" + textInfo +
                ", textParams=" + textParams +
                ", imageParam=" + imageParam +
                '}';
    }
}
