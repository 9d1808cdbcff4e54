/*
 * A Serializable carrier for one string, with a getter, a setter and a toString that prints it in
 * quotes; content stays null until it is set.
 */
package com.calmetia.wordstudy.web.bean;

import java.io.Serializable;

/**
 * H5 putTextIntoClip 的参数: 要复制到剪贴板的文字.
 */
public class ClipInfoBean implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ClipInfoBean{" +
                "content='" + content + '\'' +
                '}';
    }
}
