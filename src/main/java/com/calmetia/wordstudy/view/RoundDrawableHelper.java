/*
 * Builds a rounded-corner background for a host view and applies it, using styled attributes or
 * setters. The constructor only reads the base_RoundTextView attributes into fields, already in
 * pixels. Nothing is drawn until refresh() runs, and every setter except setRippleEnable calls it.
 * refresh() reuses two GradientDrawables shaped by applyDrawable. On API 21+ with ripple enabled
 * it wraps them in a RippleDrawable; otherwise it puts them in a pressed/unpressed
 * StateListDrawable. Integer.MAX_VALUE marks each press color as unset, and a TextView host can
 * also get a pressed text color.
 */
package com.calmetia.wordstudy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calmetia.wordstudy.wordstudybase.R;

/**
 * 圆角背景设置
 */
public class RoundDrawableHelper {

    /**
     * Kept for the dp and sp conversions.
     */
    private Context context;
    private View view;
    /**
     * Both drawables last as long as the helper and are reconfigured in place on every refresh().
     */
    private GradientDrawable normalDrawable = new GradientDrawable();
    private GradientDrawable pressDrawable = new GradientDrawable();

    /**
     * Press colors default to Integer.MAX_VALUE, which refresh() treats as not set; the same holds
     * for strokePressColor and textPressColor.
     */
    private int backgroundColor, backgroundPressColor;
    private int cornerRadius;
    private int cornerRadiusTL;//左上方圆角弧度
    private int cornerRadiusTR;//右上方圆角弧度
    private int cornerRadiusBL;//左下方圆角弧度
    private int cornerRadiusBR;//右下方圆角弧度
    /**
     * Eight values, an x and a y radius per corner, in the order top-left, top-right,
     * bottom-right, bottom-left, filled by applyDrawable.
     */
    private float[] cornerRadii = new float[8];
    private int strokeWidth;
    private int strokeColor, strokePressColor, textPressColor;
    private boolean radiusHalfHeight, widthHeightEqual, rippleEnable;
    /**
     * Read in pixels from the attributes; no setter changes them.
     */
    private float dashWidth = 0, dashGap = 0;

    /**
     * Draws nothing itself; the background appears only after refresh() or any setter other than
     * setRippleEnable.
     */
    public RoundDrawableHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        readAttributes(context, attrs);
    }

    /**
     * Only stores the flag, so the change shows after the next refresh().
     */
    public void setRippleEnable(boolean rippleEnable) {
        this.rippleEnable = rippleEnable;
    }

    /**
     * getDimensionPixelSize already returns pixels, so radii, stroke width and dash sizes need no
     * conversion here, unlike the dp taken by setCornerRadius and setStrokeWidth.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.base_RoundTextView);

        backgroundColor = typedArray.getColor(R.styleable.base_RoundTextView_base_rv_backgroundColor, 0);
        backgroundPressColor = typedArray.getColor(R.styleable.base_RoundTextView_base_rv_backgroundPressColor, Integer.MAX_VALUE);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.base_RoundTextView_base_rv_cornerRadius, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.base_RoundTextView_base_rv_strokeWidth, 0);
        strokeColor = typedArray.getColor(R.styleable.base_RoundTextView_base_rv_strokeColor, 0);
        strokePressColor = typedArray.getColor(R.styleable.base_RoundTextView_base_rv_strokePressColor, Integer.MAX_VALUE);
        textPressColor = typedArray.getColor(R.styleable.base_RoundTextView_base_rv_textPressColor, Integer.MAX_VALUE);
        radiusHalfHeight = typedArray.getBoolean(R.styleable.base_RoundTextView_base_rv_isRadiusHalfHeight, false);
        widthHeightEqual = typedArray.getBoolean(R.styleable.base_RoundTextView_base_rv_isWidthHeightEqual, false);

        cornerRadiusTL = typedArray.getDimensionPixelSize(R.styleable.base_RoundTextView_base_rv_cornerRadius_TL, 0);
        cornerRadiusTR = typedArray.getDimensionPixelSize(R.styleable.base_RoundTextView_base_rv_cornerRadius_TR, 0);
        cornerRadiusBL = typedArray.getDimensionPixelSize(R.styleable.base_RoundTextView_base_rv_cornerRadius_BL, 0);
        cornerRadiusBR = typedArray.getDimensionPixelSize(R.styleable.base_RoundTextView_base_rv_cornerRadius_BR, 0);

        // Ripple is on unless the layout turns it off.
        rippleEnable = typedArray.getBoolean(R.styleable.base_RoundTextView_base_rv_isRippleEnable, true);
        dashGap = typedArray.getDimensionPixelSize(R.styleable.base_RoundTextView_base_rv_dashGap, 0);
        dashWidth = typedArray.getDimensionPixelSize(R.styleable.base_RoundTextView_base_rv_dashWidth, 0);

        //typedArray用完需要手动回收
        typedArray.recycle();

    }

    //具体背景设置
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        refresh();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        refresh();
    }

    /**
     * Takes dp and stores pixels, so getCornerRadius returns the converted value: 4 dp at density
     * 2.0 gives (int)(8 + 0.5) = 8.
     */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = dpToPx(cornerRadius);
        refresh();
    }

    /**
     * Fractional dp is rounded to whole pixels: 0.5 dp at density 3.0 gives (int)(1.5 + 0.5) = 2.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = dpToPx(strokeWidth);
        refresh();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        refresh();
    }

    public void setStrokePressColor(int strokePressColor) {
        this.strokePressColor = strokePressColor;
        refresh();
    }

    public void setTextPressColor(int textPressColor) {
        this.textPressColor = textPressColor;
        refresh();
    }

    public void setRadiusHalfHeight(boolean radiusHalfHeight) {
        this.radiusHalfHeight = radiusHalfHeight;
        refresh();
    }

    public void setWidthHeightEqual(boolean widthHeightEqual) {
        this.widthHeightEqual = widthHeightEqual;
        refresh();
    }

    /**
     * Unlike setCornerRadius, the per-corner setters take pixels with no dp conversion.
     */
    public void setCornerRadiusTL(int cornerRadiusTL) {
        this.cornerRadiusTL = cornerRadiusTL;
        refresh();
    }

    public void setCornerRadiusTR(int cornerRadiusTR) {
        this.cornerRadiusTR = cornerRadiusTR;
        refresh();
    }

    public void setCornerRadiusBL(int cornerRadiusBL) {
        this.cornerRadiusBL = cornerRadiusBL;
        refresh();
    }

    public void setCornerRadiusBR(int cornerRadiusBR) {
        this.cornerRadiusBR = cornerRadiusBR;
        refresh();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBackgroundPressColor() {
        return backgroundPressColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getStrokePressColor() {
        return strokePressColor;
    }

    public int getTextPressColor() {
        return textPressColor;
    }

    public boolean isRadiusHalfHeight() {
        return radiusHalfHeight;
    }

    public boolean isWidthHeightEqual() {
        return widthHeightEqual;
    }

    public int getCornerRadiusTL() {
        return cornerRadiusTL;
    }

    public int getCornerRadiusTR() {
        return cornerRadiusTR;
    }

    public int getCornerRadiusBL() {
        return cornerRadiusBL;
    }

    public int getCornerRadiusBR() {
        return cornerRadiusBR;
    }

    //工具方法
    protected int dpToPx(float dpValue) {
        // Adding 0.5 before the cast rounds non-negative input to the nearest pixel: 3 dp at
        // density 1.5 is 4.5, which becomes 5.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    protected int spToPx(float spValue) {
        // Same rounding, but scaledDensity also follows the user's font-size setting.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    //设置背景
    private void applyDrawable(GradientDrawable drawable, int backgroundColor, int strokeColor) {
        drawable.setColor(backgroundColor);
        // Any positive per-corner radius switches to per-corner mode and the uniform cornerRadius
        // is ignored. With only TL = 12 the array becomes {12,12,0,0,0,0,0,0}, leaving the other
        // three corners square.
        if (cornerRadiusTL > 0 || cornerRadiusTR > 0 || cornerRadiusBR > 0 || cornerRadiusBL > 0) {
            cornerRadii[0] = cornerRadii[1] = cornerRadiusTL;
            cornerRadii[2] = cornerRadii[3] = cornerRadiusTR;
            cornerRadii[4] = cornerRadii[5] = cornerRadiusBR;
            cornerRadii[6] = cornerRadii[7] = cornerRadiusBL;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }

        //虚线宽度和间隔都不为0时绘制虚线边框
        if (dashGap == 0 || dashWidth == 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        } else {
            drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
        }
    }

    public void refresh() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnable) {//版本>=21 ：RippleDrawable会在运行时显示出水滴效果
            applyDrawable(normalDrawable, backgroundColor, strokeColor);
            // No pressed GradientDrawable is built in this branch, so strokePressColor has no
            // effect here. With a null mask, the ripple is drawn within the normal drawable's
            // shape.
            RippleDrawable rippleDrawable = new RippleDrawable(createTextColorList(backgroundColor, backgroundPressColor), normalDrawable, null);
            view.setBackground(rippleDrawable);
        } else {

            //设置正常状态的背景
            applyDrawable(normalDrawable, backgroundColor, strokeColor);
            // StateListDrawable uses the first matching entry, so the not-pressed entry comes
            // first and the pressed entry can only match while pressed.
            stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);//默认
            //设置按压时的背景
            if (backgroundPressColor != Integer.MAX_VALUE || strokePressColor != Integer.MAX_VALUE) {
                // An unset press color falls back to its normal color. With only
                // backgroundPressColor set, the pressed shape keeps the normal stroke color.
                applyDrawable(pressDrawable, backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor, strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor);
                stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            }
            // Catch-all with an empty state set. When no press color is set, a pressed view
            // matches only this entry and shows the normal drawable.
            stateListDrawable.addState(new int[]{}, normalDrawable);
            //设置背景
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // setBackground needs API 16, so older versions use the deprecated call below.
                view.setBackground(stateListDrawable);
            } else {
                //noinspection deprecation
                view.setBackgroundDrawable(stateListDrawable);
            }
        }

        //设置TextView按压变色
        if (view instanceof TextView && textPressColor != Integer.MAX_VALUE) {
            // The unpressed text color is the TextView's default color at the time of refresh, so
            // a new text color must be set before refresh() to be picked up.
            ColorStateList colorStateList = ((TextView) view).getTextColors();
            ColorStateList textColorStateList = new ColorStateList(
                    new int[][]{
                            new int[]{-android.R.attr.state_pressed},//不按压时
                            new int[]{android.R.attr.state_pressed}//按压时
                    },
                    new int[]{colorStateList.getDefaultColor(),//不按压时的文字颜色
                            textPressColor//按压时的文字颜色
                    }
            );
            ((TextView) view).setTextColor(textColorStateList);
        }
    }

    @TargetApi(11)
    private ColorStateList createTextColorList(int backColor, int pressed) {
        // Entries are matched in order, so pressed, focused or activated all take the press color,
        // and any other state falls to the empty entry with the background color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},//按压时
                new int[]{android.R.attr.state_focused},//获得焦点
                new int[]{android.R.attr.state_activated},//激活时
                new int[]{}//默认的
        };
        int[] colors = new int[]{
                pressed, pressed, pressed, backColor
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }


}
