package com.calmetia.wordstudy.subject.bean;

import android.graphics.Rect;

import com.quatevex.common.utils.LogUtil;

import java.io.Serializable;
import java.util.Objects;

/**
 * 连线题左边选项
 */
public class LeftOption implements Serializable, Cloneable {
    private final static String TAG = "LeftOption";

    private int viewIndex;
    //选项的字符串内容
    private String text;
    //选项右侧中心坐标, 用于连线
    private float rightCenterX;
    private float rightCenterY;
    //选项View在坐标系中的矩形位置
    private Rect rect;
    //选项类型
    private int useType;

    /**
     * Equality covers viewIndex, useType, text and the right-center point, but not rect.
     * Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This logs on every
     * call, including key lookups in LigatureData's map.
     */
    @Override
    public boolean equals(Object o) {
        LogUtil.infoWithSource(TAG, "subject_view", "equals()", " equals  ...");
        if (this == o) {
            return true;
        }
        if (!(o instanceof LeftOption)) {
            return false;
        }
        LeftOption that = (LeftOption) o;
        return getViewIndex() == that.getViewIndex() &&
                Float.compare(that.getRightCenterX(), getRightCenterX()) == 0 &&
                Float.compare(that.getRightCenterY(), getRightCenterY()) == 0 &&
                getUseType() == that.getUseType() &&
                Objects.equals(getText(), that.getText());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getViewIndex(), getRightCenterX(), getRightCenterY(), getUseType(), getText());
    }

    /**
     * super.clone is shallow: text and rect are the same objects as in the original. The catch
     * builds a copy from useType plus index, text and point.
     */
    @Override
    public LeftOption clone() {
        LeftOption clone;
        try {
            //可以调用父类的 clone
            clone = (LeftOption) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource(TAG, "subject_core", " clone()", " error is " + e.getMessage());
            clone = new LeftOption(getUseType());

            clone.setViewIndex(getViewIndex());
            clone.setText(getText());
            clone.setRightCenterX(getRightCenterX());
            clone.setRightCenterY(getRightCenterY());
        }
        return clone;
    }

    /**
     * useType is the only constructor argument; the other fields start at 0 or null.
     */
    public LeftOption(int useType) {
        this.useType = useType;
    }

    /**
     * 设置点
     *
     * @param x x坐标
     * @param y y坐标
     */
    public void setPoint(float x, float y) {
        // Equality depends on this point, so moving an option changes which options it equals.
        setRightCenterX(x);
        setRightCenterY(y);
    }

    /**
     * 设置Rect
     *
     * @param origRect 现在的Rect
     */
    public void setRect(Rect origRect) {
        // Stores the caller's Rect object itself, so later changes to origRect show here.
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

    /**
     * 获取用字符串表述的选项
     *
     * @return 选项 text
     */
    public String getText() {
        return text;
    }

    /**
     * 设置用字符串表述的选项
     *
     * @param text 选项 text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 获取 Center X 坐标
     *
     * @return Center X 坐标
     */
    public float getRightCenterX() {
        return rightCenterX;
    }

    /**
     * 设置 Center X 坐标
     *
     * @param rightCenterX Center X 坐标
     */

    public void setRightCenterX(float rightCenterX) {
        this.rightCenterX = rightCenterX;
    }

    /**
     * 获取 Center Y 坐标
     *
     * @return Center Y 坐标
     */
    public float getRightCenterY() {
        return rightCenterY;
    }

    /**
     * 设置 Center Y 坐标
     *
     * @param rightCenterY Center Y 坐标
     */

    public void setRightCenterY(float rightCenterY) {
        this.rightCenterY = rightCenterY;
    }

    /**
     * 获取View 索引
     *
     * @return View 索引
     */
    public int getViewIndex() {
        return viewIndex;
    }

    /**
     * 设置View 索引
     *
     * @param viewIndex View 索引
     */
    public void setViewIndex(int viewIndex) {
        this.viewIndex = viewIndex;
    }

    /**
     * 获取 useType
     *
     * @return useType
     */
    public int getUseType() {
        return useType;
    }

    /**
     * 设置 useType
     *
     * @param useType useType
     */
    public void setUseType(int useType) {
        this.useType = useType;
    }

    @Override
    public String toString() {
        return "LeftOption{" +
                "viewIndex=" + viewIndex +
                ", text='" + text + '\'' +
                ", rightCenterX=" + rightCenterX +
                ", rightCenterY=" + rightCenterY +
                ", useType=" + useType +
                '}';
    }
}
