/*
 * Centres a left compound drawable and its text together by shifting the whole drawing.
 */
package com.quatevex.ui.uibase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 左侧图标与文字作为一个整体水平居中的 TextView（drawableLeft + 文字）。
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            // Example: text 100px, icon 24px, padding 8px gives a body of 132px. In a 300px wide
            // view with no padding, the shift is (300 − 132) / 2 = 84px.
            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            // Saving and restoring confines the translation to this draw.
            canvas.save();
            // Clamped at 0, so content wider than the view is never shifted left.
            canvas.translate(Math.max((available - bodyWidth) / 2f, 0), 0);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        super.onDraw(canvas);
    }
}
