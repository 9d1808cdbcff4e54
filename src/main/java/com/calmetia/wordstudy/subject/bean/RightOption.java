/*
 * Models one option in the right column of a matching question: its view index, text, the center
 * of its left edge where lines end, its on-screen Rect and a use type. Equality and hashing use
 * index, left-center coordinates, use type and text but not the Rect, so options at the same spot
 * with the same text compare equal. clone is shallow, so the clone shares the same Rect object.
 */
package com.calmetia.wordstudy.subject.bean;

import android.graphics.Rect;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;
import java.util.Objects;

/**
 * 连线题用到的右侧 Option 列表
 */
public class  RightOption implements Serializable, Cloneable {

    private final static String TAG = "RightOption";

    private int viewIndex;
    private String text;
    //选项左侧中心坐标, 用于连线
    private float leftCenterX;
    private float leftCenterY;

    //选项View在坐标系中的矩形位置
    private Rect rect;

    //使用的题型
    private int useType;

    @Override
    public boolean equals(Object o) {
        LogUtil.infoWithSource(TAG, "subject_view", "equals()", " equals ...");
        if (this == o) return true;
        if (!(o instanceof RightOption)) return false;
        RightOption that = (RightOption) o;
        // Float.compare is used instead of ==, so two NaN coordinates count as equal while 0.0f
        // and -0.0f do not. This matches how the boxed floats hash in hashCode.
        return getViewIndex() == that.getViewIndex() &&
                Float.compare(that.getLeftCenterX(), getLeftCenterX()) == 0 &&
                Float.compare(that.getLeftCenterY(), getLeftCenterY()) == 0 &&
                getUseType() == that.getUseType() &&
                Objects.equals(getText(), that.getText());
    }

    @Override
    public int hashCode() {
        // Must use the same fields as equals; adding a field to one without the other breaks
        // lookups in hash-based collections.
        return Objects.hash(getViewIndex(), getLeftCenterX(), getLeftCenterY(), getUseType(), getText());
    }

    @Override
    public RightOption clone() {
        RightOption clone;
        try {
            //可以调用父类的 clone
            clone = (RightOption) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            // Fallback when super.clone throws: rebuilds the option from use type, index, text and
            // left-center point. The Rect is not copied and stays null.
            clone = new RightOption(getUseType());

            clone.setViewIndex(getViewIndex());
            clone.setText(getText());
            clone.setLeftCenterX(getLeftCenterX());
            clone.setLeftCenterY(getLeftCenterY());
        }
        return clone;
    }

    /**
     * constructor
     *
     * @param useType 使用的题型
     */
    public RightOption(int useType) {
        this.useType = useType;
    }

    /**
     * Sets the left-center point that lines end at in one call.
     */
    public void setPoint(float x, float y) {
        setLeftCenterX(x);
        setLeftCenterY(y);
    }

    /**
     * 设置Rect
     *
     * @param origRect 现在的Rect
     */
    public void setRect(Rect origRect) {
        this.rect = origRect;
    }

    /**
     * 获取Rect
     *
     * @return rect
     */
    public Rect getRect() {
        return rect;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getLeftCenterX() {
        return leftCenterX;
    }

    public void setLeftCenterX(float leftCenterX) {
        this.leftCenterX = leftCenterX;
    }

    public float getLeftCenterY() {
        return leftCenterY;
    }

    public void setLeftCenterY(float leftCenterY) {
        this.leftCenterY = leftCenterY;
    }

    public int getViewIndex() {
        return viewIndex;
    }

    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    @Override
    public String toString() {
        return "RightOption{" +
                "viewIndex=" + viewIndex +
                ", text='" + text + '\'' +
                ", leftCenterX=" + leftCenterX +
                ", leftCenterY=" + leftCenterY +
                ", useType=" + useType +
                '}';
    }
}
