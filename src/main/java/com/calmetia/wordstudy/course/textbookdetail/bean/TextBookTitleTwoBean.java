/*
 * Pairs two TextBookTitleBean values, a left one and a right one, into a single list item that
 * reports the study view type. Both halves therefore share one row and one holder in a multi-type
 * list.
 */
package com.calmetia.wordstudy.course.textbookdetail.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.WordStudyClass;
import com.calmetia.wordstudy.course.textbookdetail.constant.TextBookDetailConstant;

public class TextBookTitleTwoBean extends BaseBean implements WordStudyClass {

    /**
     * May be null until set; toString prints null for an unset side.
     */
    private TextBookTitleBean textBookTitleBeanLeft;

    private TextBookTitleBean textBookTitleBeanRight;

    public TextBookTitleBean getTextBookTitleBeanLeft() {
        return textBookTitleBeanLeft;
    }

    public void setTextBookTitleBeanLeft(TextBookTitleBean textBookTitleBeanLeft) {
        this.textBookTitleBeanLeft = textBookTitleBeanLeft;
    }

    public TextBookTitleBean getTextBookTitleBeanRight() {
        return textBookTitleBeanRight;
    }

    public void setTextBookTitleBeanRight(TextBookTitleBean textBookTitleBeanRight) {
        this.textBookTitleBeanRight = textBookTitleBeanRight;
    }

    @Override
    public String toString() {
        return "TextBookTitleTwoBean{" +
                "textBookTitleBeanLeft=" + textBookTitleBeanLeft +
                ", textBookTitleBeanRight=" + textBookTitleBeanRight +
                '}';
    }


    /**
     * Returns TEXTBOOKDETAIL_STUDY_TYPE, value 3, so both titles are bound together as one row
     * rather than as two items.
     */
    @Override
    public int getViewType() {
        return TextBookDetailConstant.TextBookDetailViewType.TEXTBOOKDETAIL_STUDY_TYPE;
    }

}
