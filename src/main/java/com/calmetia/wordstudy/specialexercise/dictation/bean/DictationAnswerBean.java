/*
 * Holds one answer row that pairs two listen items, one on the left and one on the right. Through
 * getViewType it reports the dictation-answer view type, so code that reads view types can tell
 * this row from other BaseBean rows.
 */
package com.calmetia.wordstudy.specialexercise.dictation.bean;

import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.specialexercise.dictation.constant.DirectionalConstant;

import java.io.Serializable;

public class DictationAnswerBean extends BaseBean implements Serializable {

    /**
     * 左边的item
     */
    private DictationListenItemBean leftBean;
    /**
     * 右边的item
     */
    private DictationListenItemBean rightBean;

    public DictationListenItemBean getLeftBean() {
        return leftBean;
    }

    public void setLeftBean(DictationListenItemBean leftBean) {
        this.leftBean = leftBean;
    }

    public DictationListenItemBean getRightBean() {
        return rightBean;
    }

    public void setRightBean(DictationListenItemBean rightBean) {
        this.rightBean = rightBean;
    }

    @Override
    public String toString() {
        return "DictationAnswerBean{" +
                "leftBean=" + leftBean +
                ", rightBean=" + rightBean +
                '}';
    }

    @Override
    public int getViewType() {
        // Always returns 4, the Directional_Answer value, whichever items are set. Either side may
        // be null, and toString then prints "null" for it.
        return DirectionalConstant.DirectionalViewType.Directional_Answer;
    }
}
