/*
 * Serializable wrapper that carries a list of AnalysisBean entries, with no filtering or copying.
 */
package com.calmetia.wordstudy.read.bean;

import java.io.Serializable;
import java.util.List;

public class AnalysisListBean implements Serializable {
    private List<AnalysisBean> analysisList;

    /**
     * Returns the stored list itself, so it returns null when no list was set.
     */
    public List<AnalysisBean> getAnalysisList() {
        return analysisList;
    }

    public void setAnalysisList(List<AnalysisBean> analysisList) {
        this.analysisList = analysisList;
    }

    @Override
    public String toString() {
        return "AnalysisListBean{" +
                "analysisList=" + analysisList +
                '}';
    }
}
