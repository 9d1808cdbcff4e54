/*
 * Describes one entry on the activities screen: an id and name, a rank name, four drawable
 * resource ids and a rating size. viewType is stored and returned through the overridden
 * getViewType, so a list can tell entry kinds apart.
 */
package com.calmetia.wordstudy.exercise.activities.bean;

import android.support.annotation.DrawableRes;

import com.quatevex.ui.uibase.bean.BaseBean;

public class ActivitiesMainBean extends BaseBean {
    private int viewType;

    /**
     * A plain int with no constants defined here; it is set only through setActivitiesId.
     */
    private int activitiesId;
    private String activitiesName;
    private String rankName;
    @DrawableRes
    private int bgActResId;
    @DrawableRes
    private int bgActTargetIcon;
    @DrawableRes
    private int bgActLayer;
    @DrawableRes
    private int bgRankIconResId;
    /**
     * An int count with no range checked here; setRatingSize stores any value, including
     * negatives.
     */
    private int ratingSize;


    public int getActivitiesId() {
        return activitiesId;
    }

    public void setActivitiesId(int activitiesId) {
        this.activitiesId = activitiesId;
    }

    public String getActivitiesName() {
        return activitiesName;
    }

    public void setActivitiesName(String activitiesName) {
        this.activitiesName = activitiesName;
    }


    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getRankName() {
        return rankName;
    }

    public void setBgActResId(@DrawableRes int bgActResId) {
        this.bgActResId = bgActResId;
    }

    @DrawableRes
    public int getBgActResId() {
        return bgActResId;
    }

    public void setBgRankIconResId(@DrawableRes int bgRankIconResId) {
        this.bgRankIconResId = bgRankIconResId;
    }

    @DrawableRes
    public int getBgRankIconResId() {
        return bgRankIconResId;
    }

    public void setRatingSize(int ratingSize) {
        this.ratingSize = ratingSize;
    }

    public int getRatingSize() {
        return ratingSize;
    }

    @DrawableRes
    public int getBgActLayer() {
        return bgActLayer;
    }

    public void setBgActLayer(@DrawableRes int bgActLayer) {
        this.bgActLayer = bgActLayer;
    }

    @DrawableRes
    public int getBgActTargetIcon() {
        return bgActTargetIcon;
    }

    public void setBgActTargetIcon(@DrawableRes int bgActTargetIcon) {
        this.bgActTargetIcon = bgActTargetIcon;
    }

    /**
     * Prints every field except bgActTargetIcon and bgActLayer.
     */
    @Override
    public String toString() {
        return "ActivitiesMainBean{" +
                "activitiesId=" + activitiesId +
                ", viewType=" + viewType +
                ", activitiesName='" + activitiesName + '\'' +
                ", rankName='" + rankName + '\'' +
                ", bgActResId=" + bgActResId +
                ", bgRankIconResId=" + bgRankIconResId +
                ", ratingSize=" + ratingSize +
                '}';
    }

    /**
     * Returns the value from setViewType, or 0 if it was never called.
     */
    @Override
    public int getViewType() {
        return viewType;
    }
}
