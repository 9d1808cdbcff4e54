/*
 * A plain serializable holder for one row of the writing-grid printout. The isTitle flag tells a
 * reader which of title or wordsList the row is meant to use.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 写字格打印一行内容: 标题行只有 title; 内容行是一格一个字的 wordsList, alignType 1 居中.
 */
public class PinyinModeLineData implements Serializable {

    /**
     * Only 1 (centered) has a stated meaning; the field stays 0 if it is never set.
     */
    private int alignType;

    private List<String> wordsList;

    private String title;

    private boolean isTitle;

    public int getAlignType() {
        return alignType;
    }

    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    public List<String> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<String> wordsList) {
        this.wordsList = wordsList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Paired with isTitle(). The parameter named title sets the boolean flag, not the title
     * string.
     */
    public void setIsTitle(boolean title) {
        isTitle = title;
    }
}
