/*
 * A list-row model that ties an explanation or question row to its sentence by contentId and
 * carries a play/selection status.
 */
package com.calmetia.wordstudy.read.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

/**
 * 挂在课文句子后面的行(讲解 103、题目 104): 按 contentId 找到所属句子, status 1 表示正在播放/选中.
 */
public class BaseAnalysisBean extends BaseBean {

    private long contentId;

    private int status;

    /**
     * contentId must be given at construction. status starts at 0, the not-playing state.
     */
    public BaseAnalysisBean(long contentId) {
        this.contentId = contentId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
