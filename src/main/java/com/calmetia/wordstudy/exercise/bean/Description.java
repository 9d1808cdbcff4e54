/*
 * Serializable holder for a description block: a style code, a QsString title and an Atomic
 * content. Its accessors read and replace the fields directly, and unlike QsString and Atomic it
 * defines no clone().
 */
package com.calmetia.wordstudy.exercise.bean;

import java.io.Serializable;

public class Description implements Serializable {

    /**
     * 样式.
     */
    private Integer style;

    /**
     * 标题.
     */
    private QsString title;

    /**
     * 内容.
     */
    private Atomic content;

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public QsString getTitle() {
        return title;
    }

    public void setTitle(QsString title) {
        this.title = title;
    }

    public Atomic getContent() {
        return content;
    }

    public void setContent(Atomic content) {
        this.content = content;
    }

}
