/*
 * Serializable list item holding volume, accuracy and fluency as ints, each 0 until set. It
 * reports PAGE_TYPE as its view type.
 */
package com.calmetia.wordstudy.read.bean;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;

import java.io.Serializable;

public class ReadResultItem implements IMultiItemBean, Serializable {
    public static final int PAGE_TYPE = 102;

    private int volume;



    private int accuracy;//准确率
    /**
     * Stored as an int here, while BookContentItem.getFluency returns a double.
     */
    private int fluency;//流畅度

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getFluency() {
        return fluency;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    @Override
    public int getViewType() {
        return PAGE_TYPE;
    }

    /**
     * Prints no field values.
     */
    @Override
    public String toString() {
        return "ReadResultItem{" +
                '}';
    }
}
