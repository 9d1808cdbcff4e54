/*
 * Stores one drawable text item: its text, an optional phonetic line above it, a rectangle and
 * colour, and the measured sizes of its phonetic, centre mark and bottom mark along with its
 * overall drawn size. It computes nothing itself; every value comes in through a setter. It can be
 * cloned with its own copy of the Rect, and parcelled field by field so it can be sent inside a
 * LineDrawText.
 */
package com.calmetia.wordstudy.exercise.view.draw.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorInt;

public class DrawText implements Parcelable, Cloneable {

    //音标
    private String topSpell;

    //音标宽度
    private float spellMeasureWidth;
    //音标高度
    private float spellMeasureHeight;

    //音标绘制宽度
    private float spellDrawWidth;

    //绘制内容
    private String text;

    //显示内容的rect
    private Rect textRect;

    //文本颜色
    @ColorInt
    private int textColor;

    //线条 中间类型
    private int centerMarkType;
    //线条 中间宽度
    private float centerMeasureWidth;
    //线条 中间高度
    private float centerMeasureHeight;
    //线条 底部类型
    private int botMarkType;
    //线条 底部 宽度
    private float botMarkMeasureWidth;
    //线条 底部 高度
    private float botMarkMeasureHeight;

    //绘制内容宽度
    private float drawWidth;
    //绘制内容高度
    private float drawHeight;

    /**
     * Leaves the strings and the Rect null and the numbers 0. A textColor of 0 is a fully
     * transparent colour.
     */
    public DrawText() {
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTopSpell() {
        return topSpell;
    }

    public void setTopSpell(String topSpell) {
        this.topSpell = topSpell;
    }

    public int getCenterMarkType() {
        return centerMarkType;
    }

    public void setCenterMarkType(int centerMarkType) {
        this.centerMarkType = centerMarkType;
    }

    public int getBotMarkType() {
        return botMarkType;
    }

    public void setBotMarkType(int botMarkType) {
        this.botMarkType = botMarkType;
    }

    public float getDrawWidth() {
        return drawWidth;
    }

    public void setDrawWidth(float drawWidth) {
        this.drawWidth = drawWidth;
    }

    public float getDrawHeight() {
        return drawHeight;
    }

    public void setDrawHeight(float drawHeight) {
        this.drawHeight = drawHeight;
    }

    public float getSpellMeasureWidth() {
        return spellMeasureWidth;
    }

    public void setSpellMeasureWidth(float spellMeasureWidth) {
        this.spellMeasureWidth = spellMeasureWidth;
    }

    public float getSpellMeasureHeight() {
        return spellMeasureHeight;
    }

    public void setSpellMeasureHeight(float spellMeasureHeight) {
        this.spellMeasureHeight = spellMeasureHeight;
    }

    public float getBotMarkMeasureWidth() {
        return botMarkMeasureWidth;
    }

    public void setBotMarkMeasureWidth(float botMarkMeasureWidth) {
        this.botMarkMeasureWidth = botMarkMeasureWidth;
    }

    public float getBotMarkMeasureHeight() {
        return botMarkMeasureHeight;
    }

    public void setBotMarkMeasureHeight(float botMarkMeasureHeight) {
        this.botMarkMeasureHeight = botMarkMeasureHeight;
    }

    public float getCenterMeasureWidth() {
        return centerMeasureWidth;
    }

    public void setCenterMeasureWidth(float centerMeasureWidth) {
        this.centerMeasureWidth = centerMeasureWidth;
    }

    public float getCenterMeasureHeight() {
        return centerMeasureHeight;
    }

    public void setCenterMeasureHeight(float centerMeasureHeight) {
        this.centerMeasureHeight = centerMeasureHeight;
    }

    public float getSpellDrawWidth() {
        return spellDrawWidth;
    }

    public void setSpellDrawWidth(float spellDrawWidth) {
        this.spellDrawWidth = spellDrawWidth;
    }

    /**
     * May return null. The stored Rect is handed back as-is, so changing it changes this item;
     * setTextRect also keeps the caller's instance.
     */
    public Rect getTextRect() {
        return textRect;
    }

    public void setTextRect(Rect textRect) {
        this.textRect = textRect;
    }

    @ColorInt
    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        // textRect is left out of this string.
        return "DrawText{" +
                "topSpell='" + topSpell + '\'' +
                ", spellMeasureWidth=" + spellMeasureWidth +
                ", spellMeasureHeight=" + spellMeasureHeight +
                ", text='" + text + '\'' +
                ", textColor=" + textColor +
                ", centerMarkType=" + centerMarkType +
                ", centerMeasureWidth=" + centerMeasureWidth +
                ", centerMeasureHeight=" + centerMeasureHeight +
                ", botMarkType=" + botMarkType +
                ", botMarkMeasureWidth=" + botMarkMeasureWidth +
                ", botMarkMeasureHeight=" + botMarkMeasureHeight +
                ", drawWidth=" + drawWidth +
                ", drawHeight=" + drawHeight +
                ", spellDrawWidth=" + spellDrawWidth +
                '}';
    }


    @Override
    public DrawText clone() {

        // super.clone copies every field shallowly. Strings are immutable and safe to share, but
        // Rect is mutable, so it is replaced with a fresh copy to keep edits to the clone out of
        // the original.
        DrawText result;
        try {
            result = (DrawText) super.clone();
            // A new Rect is made even when the source has none, so the clone of an item with a
            // null rect gets an all-zero Rect rather than null.
            Rect rect = new Rect();
            if (getTextRect() != null) {
                rect.left = getTextRect().left;
                rect.right = getTextRect().right;
                rect.top = getTextRect().top;
                rect.bottom = getTextRect().bottom;
            }
            result.setTextRect(rect);
        } catch (Exception e) {
            e.printStackTrace();
            result = new DrawText();
        }
        return result;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topSpell);
        dest.writeFloat(this.spellMeasureWidth);
        dest.writeFloat(this.spellMeasureHeight);
        dest.writeFloat(this.spellDrawWidth);
        dest.writeString(this.text);
        // writeParcelable records a null marker when textRect is null, so a missing rect reads
        // back as null.
        dest.writeParcelable(this.textRect, flags);
        dest.writeInt(this.textColor);
        dest.writeInt(this.centerMarkType);
        dest.writeFloat(this.centerMeasureWidth);
        dest.writeFloat(this.centerMeasureHeight);
        dest.writeInt(this.botMarkType);
        dest.writeFloat(this.botMarkMeasureWidth);
        dest.writeFloat(this.botMarkMeasureHeight);
        dest.writeFloat(this.drawWidth);
        dest.writeFloat(this.drawHeight);
    }

    protected DrawText(Parcel in) {
        this.topSpell = in.readString();
        this.spellMeasureWidth = in.readFloat();
        this.spellMeasureHeight = in.readFloat();
        this.spellDrawWidth = in.readFloat();
        this.text = in.readString();
        // Rect's class loader is passed so readParcelable can find Rect's CREATOR when rebuilding
        // it.
        this.textRect = in.readParcelable(Rect.class.getClassLoader());
        this.textColor = in.readInt();
        this.centerMarkType = in.readInt();
        this.centerMeasureWidth = in.readFloat();
        this.centerMeasureHeight = in.readFloat();
        this.botMarkType = in.readInt();
        this.botMarkMeasureWidth = in.readFloat();
        this.botMarkMeasureHeight = in.readFloat();
        this.drawWidth = in.readFloat();
        this.drawHeight = in.readFloat();
    }

    /**
     * Parcelable requires this CREATOR; LineDrawText uses it to rebuild its item list through
     * createTypedArrayList.
     */
    public static final Creator<DrawText> CREATOR = new Creator<DrawText>() {
        @Override
        public DrawText createFromParcel(Parcel source) {
            return new DrawText(source);
        }

        @Override
        public DrawText[] newArray(int size) {
            return new DrawText[size];
        }
    };
}
