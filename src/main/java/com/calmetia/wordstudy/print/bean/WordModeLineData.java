/*
 * Serializable data for one printed line: an alignment code, pronunciation lists, a title text and
 * a flag that marks the line as a title.
 */
package com.calmetia.wordstudy.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 写字格打印一行内容
 */
public class WordModeLineData implements Serializable {

    private int alignType;
    List<PronListBean> wordsPinyinList;
    private String title;
    /**
     * Independent of title: setting the text leaves this flag false until setIsTitle is called.
     */
    private boolean isTitle;

    public List<PronListBean> getWordsPinyinList() {
        return wordsPinyinList;
    }

    public void setWordsPinyinList(List<PronListBean> wordsPinyinList) {
        this.wordsPinyinList = wordsPinyinList;
    }

    public int getAlignType() {
        return alignType;
    }

    public void setAlignType(int alignType) {
        this.alignType = alignType;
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

    public void setIsTitle(boolean title) {
        isTitle = title;
    }
}
