/*
 * Holds the four strings that describe the top bar's right-hand item: its text, an icon address, a
 * click action kept as a JSON string, and a text colour. Each has a plain getter and setter.
 * BaseBean is extended, and the class adds only storage and a toString that prints every field,
 * with a null field printed as null.
 */
package com.calmetia.wordstudy.web.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * 描述:右上角文案
 */
public class DSBTopBarRightBean extends BaseBean {
    /**
     * 右上角文案
     */
    private String right_txt;
    /**
     * 右上角图片地址
     */
    private String right_icon;
    /**
     * 右上角点击事件json字符串
     */
    private String clickAction;
    /**
     * 右上角文案颜色值
     */
    private String rightTextColor;

    public String getRight_txt() {
        return right_txt;
    }

    public void setRight_txt(String right_txt) {
        this.right_txt = right_txt;
    }

    public String getRight_icon() {
        return right_icon;
    }

    public void setRight_icon(String right_icon) {
        this.right_icon = right_icon;
    }

    public String getClickAction() {
        return clickAction;
    }

    /**
     * The click action is stored as the raw JSON string; nothing here parses or checks it.
     */
    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getRightTextColor() {
        return rightTextColor;
    }

    public void setRightTextColor(String rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    @Override
    public String toString() {
        return "DSBTopBarRightBean{" +
                "right_txt='" + right_txt + '\'' +
                ", right_icon='" + right_icon + '\'' +
                ", clickAction='" + clickAction + '\'' +
                ", rightTextColor='" + rightTextColor + '\'' +
                '}';
    }
}
