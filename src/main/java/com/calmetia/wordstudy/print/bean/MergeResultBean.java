/*
 * Plain holder for a merge outcome: the result string, how many words were merged and the index
 * where merging starts. No getter creates defaults, so the string is null and both ints are 0
 * until their setters run.
 */
package com.calmetia.wordstudy.print.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

public class MergeResultBean extends BaseBean {
    private String mergeResult;
    private int mergeWordCount;
    private int startMergeIndex;

    public String getMergeResult() {
        return mergeResult;
    }

    public void setMergeResult(String mergeResult) {
        this.mergeResult = mergeResult;
    }

    public int getMergeWordCount() {
        return mergeWordCount;
    }

    public void setMergeWordCount(int mergeWordCount) {
        this.mergeWordCount = mergeWordCount;
    }

    public int getStartMergeIndex() {
        return startMergeIndex;
    }

    public void setStartMergeIndex(int startMergeIndex) {
        this.startMergeIndex = startMergeIndex;
    }

    @Override
    public String toString() {
        // The result is wrapped in single quotes, so an empty string prints as '' and an unset one
        // as 'null'.
        return "MergeResultBean{" +
                "mergeResult='" + mergeResult + '\'' +
                ", mergeWordCount=" + mergeWordCount +
                ", startMergeIndex=" + startMergeIndex +
                '}';
    }
}
