/*
 * Holds the paint settings for drawing text items: colours, spacings, stroke widths, box sizes and
 * font sizes. Setters are fluent, return this, and can be chained. Every dimension and font field
 * starts at -1, which means "unset". defaultValue(context) replaces only the fields still at -1
 * with TextAttrsConsts values converted to pixels. Callers should therefore apply their overrides
 * first, then call defaultValue, then read the getters. Colours never pass through defaultValue;
 * they start as Color.BLACK and change only through their setters.
 */
package com.calmetia.wordstudy.exercise.view.draw.attr;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.TypedValue;

import com.quatevex.common.utils.DeviceUtil;

import java.io.Serializable;

/**
 * 绘制属性
 */
public class DrawAttrsBuilder implements Serializable {

    /**
     * Colours are ready-to-use ARGB ints, so defaultValue never touches them; they stay black
     * until a colour setter is called.
     */
    private int spellColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private int underlineColor = Color.BLACK;
    private int dotColor = Color.BLACK;
    private int farmeColor = Color.BLACK;

    /**
     * -1 is the "unset" marker that defaultValue checks, so no dimension can deliberately hold -1.
     * Passing -1 to a setter makes the next defaultValue call replace it with the default.
     */
    private int markVerticalSpacing = -1;//音标单词之间的间距
    private int textSpacing = -1;//文字 或占位 的间距
    private int lineSpacing = -1;//行间距
    private int spellVerticalSpacing = -1;//音标上间隔
    private int dotRadius = -1;//点的半径
    private int frameStrokeWidth = -1;//边框的大小
    private int underlineStrokeWidth = -1;//下划线的大小
    private int boxSize = -1;//文字格子的边长
    private int mattsSize = -1;

    /**
     * Font sizes are floats, but -1 is exactly representable as a float, so the == -1 tests in
     * defaultValue still match reliably.
     */
    private float spellSize = -1;//音标文字大小
    private float textSize = -1;//主体文字大小

    // 将 sp 转换为像素
    public float setSpellSize(Context context, float sp) {
        // With a null context this falls back to the system resources, whose display metrics may
        // not match the app's own configuration.
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        // SP units are scaled by the display's font scaling, so the user's text-size setting is
        // honoured; for example, 18 sp at a scaled density of 1.5 gives 27.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, res.getDisplayMetrics());
    }

    /**
     * A null context returns at once with nothing filled in, so every unset field still reads -1
     * afterwards. Because only -1 fields are replaced, calling this again is harmless and never
     * overwrites caller-set values.
     */
    public void defaultValue(Context context) {
        if (context == null) {
            return;
        }
        if (markVerticalSpacing == -1) {
            // The Spacing and Size constants are dp, so DeviceUtil turns them into whole pixels
            // for the current screen density.
            markVerticalSpacing = DeviceUtil.dpToPx(context, TextAttrsConsts.Spacing.markVerticalSpacing);
        }

        if (textSpacing == -1) {
            textSpacing = DeviceUtil.dpToPx(context, TextAttrsConsts.Spacing.textSpacing);
        }

        if (lineSpacing == -1) {
            lineSpacing = DeviceUtil.dpToPx(context, TextAttrsConsts.Spacing.lineSpacing);
        }

        if (spellVerticalSpacing == -1) {
            spellVerticalSpacing = DeviceUtil.dpToPx(context, TextAttrsConsts.Spacing.spellVerticalSpacing);
        }

        if (dotRadius == -1) {
            dotRadius = DeviceUtil.dpToPx(context, TextAttrsConsts.Size.dotRadius);
        }
        if (frameStrokeWidth == -1) {
            frameStrokeWidth = DeviceUtil.dpToPx(context, TextAttrsConsts.Size.frameStrokeWidth);
        }
        if (underlineStrokeWidth == -1) {
            underlineStrokeWidth = DeviceUtil.dpToPx(context, TextAttrsConsts.Size.underlineStrokeWidth);
        }
        if (boxSize == -1) {
            boxSize = DeviceUtil.dpToPx(context, TextAttrsConsts.Size.boxSize);
        }
        if (mattsSize == -1) {
            mattsSize = DeviceUtil.dpToPx(context, TextAttrsConsts.Size.mattsSize);
        }

        // The fonts take the sp path through setSpellSize rather than dpToPx, so they stay floats
        // and follow font scaling.
        if (spellSize == -1) {
            spellSize = setSpellSize(context, TextAttrsConsts.Font.spellSize);
        }

        if (textSize == -1) {
            textSize = setSpellSize(context, TextAttrsConsts.Font.textSize);
        }
    }

    public int getSpellColor() {
        return spellColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getMarkVerticalSpacing() {
        return markVerticalSpacing;
    }

    /**
     * Values given to these setters are stored as pixels exactly as passed; unlike the defaults,
     * no dp conversion is applied.
     */
    public DrawAttrsBuilder markVerticalSpacing(int markVerticalSpacing) {
        this.markVerticalSpacing = markVerticalSpacing;
        return this;
    }

    public int getTextSpacing() {
        return textSpacing;
    }

    public DrawAttrsBuilder textSpacing(int textSpacing) {
        this.textSpacing = textSpacing;
        return this;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public DrawAttrsBuilder lineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public int getSpellVerticalSpacing() {
        return spellVerticalSpacing;
    }

    public DrawAttrsBuilder spellVerticalSpacing(int spellVerticalSpacing) {
        this.spellVerticalSpacing = spellVerticalSpacing;
        return this;
    }

    public int getDotRadius() {
        return dotRadius;
    }

    public DrawAttrsBuilder dotRadius(int dotRadius) {
        this.dotRadius = dotRadius;
        return this;
    }

    public int getFrameStrokeWidth() {
        return frameStrokeWidth;
    }

    public DrawAttrsBuilder frameStrokeWidth(int frameStrokeWidth) {
        this.frameStrokeWidth = frameStrokeWidth;
        return this;
    }

    public int getUnderlineStrokeWidth() {
        return underlineStrokeWidth;
    }

    public DrawAttrsBuilder underlineStrokeWidth(int underlineStrokeWidth) {
        this.underlineStrokeWidth = underlineStrokeWidth;
        return this;
    }

    public int getBoxSize() {
        return boxSize;
    }

    public DrawAttrsBuilder boxSize(int boxSize) {
        this.boxSize = boxSize;
        return this;
    }

    public int getMattsSize() {
        return mattsSize;
    }

    public DrawAttrsBuilder mattsSize(int mattsSize) {
        this.mattsSize = mattsSize;
        return this;
    }

    public float getSpellSize() {
        return spellSize;
    }

    /**
     * Takes pixels, not sp; a caller holding an sp value can convert it first with setSpellSize.
     */
    public DrawAttrsBuilder spellSize(float spellSize) {
        this.spellSize = spellSize;
        return this;
    }

    public float getTextSize() {
        return textSize;
    }

    public DrawAttrsBuilder textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }


    public int getUnderlineColor() {
        return underlineColor;
    }

    public int getDotColor() {
        return dotColor;
    }

    public int getFarmeColor() {
        return farmeColor;
    }

    public DrawAttrsBuilder spellColor(@ColorInt int spellColor) {
        this.spellColor = spellColor;
        return this;
    }

    public DrawAttrsBuilder textColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public DrawAttrsBuilder underlineColor(@ColorInt int underlineColor) {
        this.underlineColor = underlineColor;
        return this;
    }

    public DrawAttrsBuilder dotColor(@ColorInt int dotColor) {
        this.dotColor = dotColor;
        return this;
    }

    public DrawAttrsBuilder farmeColor(@ColorInt int farmeColor) {
        this.farmeColor = farmeColor;
        return this;
    }

}
