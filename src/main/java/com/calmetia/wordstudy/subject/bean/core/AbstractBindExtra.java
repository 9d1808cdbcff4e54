/*
 * Base class for per-question bind extras: it stores a question type number and leaves the
 * recycling callback from IRecyclerListener to subclasses.
 */
package com.calmetia.wordstudy.subject.bean.core;

import com.calmetia.wordstudy.listener.IRecyclerListener;

public abstract class AbstractBindExtra implements IRecyclerListener {




    private int qsType;

    public AbstractBindExtra(int qsType) {
        // Goes through setQsType, so a subclass override of that setter runs during construction.
        setQsType(qsType);
    }

    public int getQsType() {
        return qsType;
    }

    public void setQsType(int qsType) {
        this.qsType = qsType;
    }




    @Override
    public String toString() {
        return "AbstractBindExtra{" +
                "qsType=" + qsType +
                '}';
    }
}
