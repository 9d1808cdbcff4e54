/*
 * Plain data holder for one slider captcha challenge: an id, two Base64 images and the numbers
 * needed to place the slider on the background. It carries no logic of its own.
 */
package com.calmetia.wordstudy.captcha.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 滑块验证码图片：big 为背景图、small 为滑块（均为 Base64 图片数据），coord 为滑块中心的 y 坐标（PictureVertifyView 由它减去半个滑块高度定出滑块顶边），
 * bWidth/bHeight 为背景图的像素宽高
 */
public class CaptchaImgBean implements WordStudyClass {

    private String captchaId;

    private String big;

    private String small;

    /**
     * Worked example: coord 120 with a slider 40 pixels high puts the slider's top edge at 120 -
     * 20 = 100.
     */
    private int coord;

    private int bWidth;

    private int bHeight;

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public int getCoord() {
        return coord;
    }

    public void setCoord(int coord) {
        this.coord = coord;
    }

    public int getbWidth() {
        return bWidth;
    }

    public void setbWidth(int bWidth) {
        this.bWidth = bWidth;
    }

    public int getbHeight() {
        return bHeight;
    }

    public void setbHeight(int bHeight) {
        this.bHeight = bHeight;
    }
}
