/*
 * Analysis entry for a content id that reports the analysis view type. BookQuestionBean has the
 * same parent and constructor shape, so the view type is what lets a multi-type list tell the two
 * apart.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.read.constant.ReadConsts;

public class BookAnalysisBean extends BaseAnalysisBean {
    private TextInfoBean analysis;

    public BookAnalysisBean(long contentId, TextInfoBean analysis) {
        super(contentId);
        this.analysis = analysis;
    }


    public TextInfoBean getAnalysis() {
        return analysis;
    }

    public void setAnalysis(TextInfoBean analysis) {
        this.analysis = analysis;
    }

    @Override
    public int getViewType() {
        return ReadConsts.ClickViewType.ANALYSIS_TYPE;
    }
}
