/*
 * Describes one connecting line by its start and stop coordinates, line color and line width. The
 * coordinates are set one by one or together through set, then checked by isLinePointOK and
 * compared point by point with another line. clone copies all six fields, while toString prints
 * only the four coordinates. As a Parcelable the object is written and rebuilt field by field, so
 * writeToParcel and the Parcel constructor must keep the same order.
 */
package com.calmetia.wordstudy.subject.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;

import com.quatevex.common.utils.LogUtil;

/**
 * 连线的模型信息
 *
 * <p>
 * <p>
 * <p>
 * +--------------+
 * | Start点x,y坐标|
 * | +--------------+
 * | |   |
 * | |   |
 * | |   |
 * | |   |
 * | |   |
 * | |   |
 * | |   |
 * | |   |
 * | +-------+------+
 * |         |Stop点x,y坐标
 * +---------+
 */
public class LigatureLinePoint implements Parcelable, Cloneable {

    private float startX;
    private float startY;
    private float stopX;
    private float stopY;

    /**
     * An ARGB color int, as the ColorInt annotation marks; the default 0 is fully transparent.
     */
    private @ColorInt
    int lineColor;                                                  //连线线条颜色
    private int lineWidth;                                          //线条宽度


    public LigatureLinePoint() {

    }

    public void set(float startX, float startY, float stopX, float stopY) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = stopX;
        this.stopY = stopY;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getStopX() {
        return stopX;
    }

    public void setStopX(float stopX) {
        this.stopX = stopX;
    }

    public float getStopY() {
        return stopY;
    }

    public void setStopY(float stopY) {
        this.stopY = stopY;
    }

    /**
     * Returns true only when all four coordinates are zero or positive; any negative coordinate
     * gives false.
     */
    public boolean isLinePointOK() {
        boolean isPointOK = getStartX() >= 0 && getStartY() >= 0 && getStopX() >= 0 && getStopY() >= 0;
        return isPointOK;
    }


    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * 判断两个线条之间的开始坐标是否相等
     *
     * @param pPoint 另一条线
     * @return 开始坐标是否相等
     */
    public boolean isEqualsStartPoint(LigatureLinePoint pPoint) {
        if (null == pPoint) {
            return false;
        }

        // Floats are compared exactly: 10.0f and 10.0001f count as different starts, so both lines
        // must come from the same computed values.
        return (getStartX() == pPoint.getStartX()) && (getStartY() == pPoint.getStartY());
    }

    /**
     * Works like isEqualsStartPoint but on the stop coordinates; a null argument gives false.
     */
    public boolean isEqualsEndPoint(LigatureLinePoint pPoint) {
        if (null == pPoint) {
            return false;
        }

        return (getStopX() == pPoint.getStopX()) && (getStopY() == pPoint.getStopY());
    }

    @Override
    public LigatureLinePoint clone() {
        LigatureLinePoint clone;
        try {
            //可以调用父类的 clone
            clone = (LigatureLinePoint) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnWithSource("LigatureLinePoint", "subject_core", " clone()", " error is " + e.getMessage());
            // Fallback when super.clone throws: builds a fresh object and copies all six fields by
            // hand.
            clone = new LigatureLinePoint();

            clone.setStartX(getStartX());
            clone.setStartY(getStartY());
            clone.setStopX(getStopX());
            clone.setStopY(getStopY());
            clone.setLineColor(getLineColor());
            clone.setLineWidth(getLineWidth());
        }
        return clone;
    }

    @Override
    public String toString() {
        return "LigatureLinePoint{" +
                "startX=" + startX +
                ", startY=" + startY +
                ", stopX=" + stopX +
                ", stopY=" + stopY +
                '}';
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is startX, startY, stopX, stopY, lineColor, lineWidth. The Parcel
        // constructor reads in exactly this order, so a new field must be added at the same spot
        // in both.
        dest.writeFloat(this.startX);
        dest.writeFloat(this.startY);
        dest.writeFloat(this.stopX);
        dest.writeFloat(this.stopY);

        dest.writeInt(this.lineColor);
        dest.writeInt(this.lineWidth);
    }

    protected LigatureLinePoint(Parcel in) {
        this.startX = in.readFloat();
        this.startY = in.readFloat();
        this.stopX = in.readFloat();
        this.stopY = in.readFloat();

        this.lineColor = in.readInt();
        this.lineWidth = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel, for example when one is passed in an Intent or
     * Bundle; newArray only allocates an empty array.
     */
    public static final Creator<LigatureLinePoint> CREATOR = new Creator<LigatureLinePoint>() {
        @Override
        public LigatureLinePoint createFromParcel(Parcel source) {
            return new LigatureLinePoint(source);
        }

        @Override
        public LigatureLinePoint[] newArray(int size) {
            return new LigatureLinePoint[size];
        }
    };
}
