/*
 * Base refresh payload that tells a binder whether to show the analysis section, along with a
 * question type; binders cast it to the concrete subclass they expect.
 */
package com.calmetia.wordstudy.subject.bean.core;

public abstract class AbstractRefresh {

    /**
     * Protected so subclasses can set them directly; both stay false and 0 until set.
     */
    protected boolean isShowAnalysis;
    protected int qsType;




    public boolean isShowAnalysis() {
        return isShowAnalysis;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        isShowAnalysis = showAnalysis;
    }


    public int getQsType() {
        return qsType;
    }

    public void setQsType(int qsType) {
        this.qsType = qsType;
    }

    @Override
    public String toString() {
        return "AbstractRefresh{" +
                "isShowAnalysis=" + isShowAnalysis +
                ", qsType=" + qsType +
                '}';
    }
}
