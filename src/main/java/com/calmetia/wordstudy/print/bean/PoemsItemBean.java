/*
 * A serializable value object for one poem to print. It holds data only, with no checks, so any
 * field may be null, and showType is 0 when it is unset.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 打印用的一首诗词: 标题、副标题、作者、诗句; showType 1 居中, 2 居左.
 */
public class PoemsItemBean implements Serializable {

    private String title;

    private String subTitle;

    private String author;

    /**
     * The poem body, one entry per verse line, kept in the order given. The setter stores the list
     * reference as passed.
     */
    private List<String> lines;

    private int showType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(List<String> lines) {
        this.lines = lines;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Used only for debug text. A null list prints as null rather than failing.
     */
    @Override
    public String toString() {
        return "PoemsItemBean{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", author='" + author + '\'' +
                ", lines=" + lines +
                ", showType=" + showType +
                '}';
    }
}
