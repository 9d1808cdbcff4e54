/*
 * Abstract serializable base that keeps an integer question type and an IRefreshBinder listener
 * typed by R. The type is passed in through the constructor and can be changed later through its
 * setter.
 */
package com.calmetia.wordstudy.subject.bean;

import android.view.View;

import com.calmetia.wordstudy.subject.bind.core.IRefreshBinder;

import java.io.Serializable;

public abstract class AbstractArgBinderData<T, V extends View, R extends RefreshData> implements Serializable {

    private int mQsType;

    /**
     * Typed by the R parameter, so each subclass chooses which RefreshData subtype its listener
     * receives; null until the setter is called.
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
