/*
 * A row model wrapping the idiom picture. The image is fixed at construction with no setter, and
 * getViewType always returns IDIOM_IMAGE.
 */
package com.calmetia.wordstudy.read.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.bean.Image;

/**
 * 成语详情的配图行.
 */
public class IdiomImageBean extends BaseBean {

    private Image image;

    public IdiomImageBean(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public int getViewType() {
        return VocabularyBean.ViewType.IDIOM_IMAGE;
    }
}
