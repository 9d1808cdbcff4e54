/*
 * A row model for the heading row, holding the idiom text. It is set once in the constructor with
 * no setter and always reports IDIOM_TITLE.
 */
package com.calmetia.wordstudy.read.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * 成语详情的标题行.
 */
public class IdiomTitleBean extends BaseBean {

    private String idiom;

    public IdiomTitleBean(String idiom) {
        this.idiom = idiom;
    }

    public String getIdiom() {
        return idiom;
    }

    @Override
    public int getViewType() {
        return VocabularyBean.ViewType.IDIOM_TITLE;
    }
}
