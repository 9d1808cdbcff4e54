/*
 * Data for one status row: the container height, an optional image resource and optional tip text,
 * all read by BaseStateHolder.updateView.
 */
package com.quatevex.ui.uibase.adapter.holder.bean;

import android.support.annotation.IdRes;

import com.quatevex.ui.uibase.bean.BaseBean;

public class BaseHolderStateBean extends BaseBean {
    /**
     * Defaults to 0, so a bean built with the no-argument constructor gets the holder's default
     * height; -1 means fill the parent, and other values are pixels.
     */
    private int height;
    @IdRes
    private int stateImg;
    private String stateTips;
    public BaseHolderStateBean(){}
    public BaseHolderStateBean(int height){
        this.height = height;
    }
    /**
     * -1(全屏) 0（默认高度）
     * @return
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @IdRes
    public int getStateImg() {
        return stateImg;
    }

    public void setStateImg(int stateImg) {
        this.stateImg = stateImg;
    }

    public String getStateTips() {
        return stateTips;
    }

    public void setStateTips(String stateTips) {
        this.stateTips = stateTips;
    }
}
