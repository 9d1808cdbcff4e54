/*
 * A TextView styled as a badge, with white 11sp centred text on a filled rounded background whose
 * radius is large enough to give pill-shaped ends.
 */
package com.quatevex.ui.uibase.widget.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读消息提示：红底白字的圆形 / 椭圆角标，尺寸与文字由 MsgViewHelper 设置。
 */
public class MsgView extends TextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background is built in code after super runs, so it replaces any background set from
        // XML attributes.
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EE4D4D"));
        // 足够大的圆角，高度内总是两端半圆
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
    }
}
