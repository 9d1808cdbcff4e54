/*
 * Groups one line of DrawText items together with line-wide values: whether phonetics are enabled,
 * the line's drawn width and height, and the tallest centre height. The item list is created
 * lazily, so callers always get a usable list. Cloning copies every item, so the clone can be
 * edited without touching the original. Parcelling writes the list before the scalars.
 */
package com.calmetia.wordstudy.exercise.view.draw.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quatevex.common.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行内容
 */

public class LineDrawText implements Parcelable, Cloneable {

    /**
     * Stays null until getDrawTexts is first called; setDrawTexts(null) makes it null again.
     */
    private List<DrawText> drawTexts;

    private boolean spellEnabled;
    private float drawWidth;
    private float drawHeight;
    private float centerMaxHeight;

    /**
     * Returns the live list rather than a copy, so adding to it changes this line directly.
     */
    public List<DrawText> getDrawTexts() {
        if (drawTexts == null) {
            drawTexts = new ArrayList<>();
        }
        return drawTexts;
    }

    public void setDrawTexts(List<DrawText> drawTexts) {
        this.drawTexts = drawTexts;
    }

    public boolean isSpellEnabled() {
        return spellEnabled;
    }

    public void setSpellEnabled(boolean spellEnabled) {
        this.spellEnabled = spellEnabled;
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

    public float getCenterMaxHeight() {
        return centerMaxHeight;
    }

    @Override
    public String toString() {
        // Reads the field directly, so it prints "null" if the list was never requested.
        return "LineDrawText{" +
                "drawTexts=" + drawTexts +
                ", spellEnabled=" + spellEnabled +
                ", drawWidth=" + drawWidth +
                ", drawHeight=" + drawHeight +
                ", centerMaxHeight=" + centerMaxHeight +
                '}';
    }

    public void setCenterMaxHeight(float centerMaxHeight) {
        this.centerMaxHeight = centerMaxHeight;
    }

    @Override
    public LineDrawText clone() {

        LineDrawText result;
        try {
            // super.clone would share the same list, so a new list of cloned items replaces it.
            // Null entries are skipped: for example, [a, null, b] becomes [a', b'], so indexes can
            // shift.
            result = (LineDrawText) super.clone();
            List<DrawText> drawTexts = new ArrayList<>();

            // getDrawTexts creates an empty list on the original if it had none, so clone() can
            // change the source object.
            if (!CollectionUtils.isEmpty(getDrawTexts())) {
                for (DrawText drawText : getDrawTexts()) {
                    if (drawText != null) {
                        drawTexts.add(drawText.clone());
                    }
                }
            }

            result.setDrawTexts(drawTexts);
        } catch (Exception e) {
            e.printStackTrace();
            // Same fallback as DrawText.clone: if this ever ran, all line data would be lost.
            result = new LineDrawText();
        }
        return result;
    }

    public LineDrawText() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and read back as null, after which getDrawTexts
        // recreates it lazily. Each item goes through DrawText.writeToParcel.
        dest.writeTypedList(this.drawTexts);
        // Parcel has no plain boolean write here, so the flag goes out as byte 1 or 0 and any
        // nonzero byte reads back as true.
        dest.writeByte(this.spellEnabled ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.drawWidth);
        dest.writeFloat(this.drawHeight);
        dest.writeFloat(this.centerMaxHeight);
    }

    protected LineDrawText(Parcel in) {
        // Reads must follow the same order as writeToParcel: the list first, then the flag and the
        // three floats.
        this.drawTexts = in.createTypedArrayList(DrawText.CREATOR);
        this.spellEnabled = in.readByte() != 0;
        this.drawWidth = in.readFloat();
        this.drawHeight = in.readFloat();
        this.centerMaxHeight = in.readFloat();
    }

    public static final Creator<LineDrawText> CREATOR = new Creator<LineDrawText>() {
        @Override
        public LineDrawText createFromParcel(Parcel source) {
            return new LineDrawText(source);
        }

        @Override
        public LineDrawText[] newArray(int size) {
            return new LineDrawText[size];
        }
    };
}
