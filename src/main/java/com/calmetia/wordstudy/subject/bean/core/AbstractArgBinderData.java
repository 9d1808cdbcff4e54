/*
 * Serializable base for argument data handed to binders: it carries a question type number and an
 * optional refresh binder typed by the refresh payload R, and both can be read and replaced after
 * construction.
 */
package com.calmetia.wordstudy.subject.bean.core;

import android.view.View;

import com.calmetia.wordstudy.subject.bind.core.IRefreshBinder;

import java.io.Serializable;

public abstract class AbstractArgBinderData<T, V extends View, R extends AbstractRefresh> implements Serializable {


    private int mQsType;

    /**
     * No default is assigned, so getRefreshLayerListener returns null until
     * setRefreshLayerListener is called.
     */
    private IRefreshBinder<R> refreshLayerListener;

    public AbstractArgBinderData(int qsType) {
        mQsType = qsType;
    }


    public int getQsType() {
        return mQsType;
    }

    public void setQsType(int qsType) {
        mQsType = qsType;
    }



    public IRefreshBinder<R> getRefreshLayerListener() {
        return refreshLayerListener;
    }

    public void setRefreshLayerListener(IRefreshBinder<R> refreshLayerListener) {
        this.refreshLayerListener = refreshLayerListener;
    }

    @Override
    public String toString() {
        return "AbstractArgBinderData{" +
                "mQsType=" + mQsType +
                ", refreshLayerListener=" + refreshLayerListener +
                '}';
    }
}
