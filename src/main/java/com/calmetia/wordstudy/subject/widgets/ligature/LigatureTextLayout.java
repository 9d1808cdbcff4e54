/*
 * A centred LinearLayout that holds a LigatureTextView as its first child. Its helpers forward
 * text colour and background changes to that child. When the first child is missing or of another
 * type, the helpers do nothing.
 */
package com.calmetia.wordstudy.subject.widgets.ligature;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 文字容器
 */
public class LigatureTextLayout extends LinearLayout {

    public LigatureTextLayout(Context context) {
        this(context, null);
    }

    public LigatureTextLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LigatureTextLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Centres the wrapped text view within this container.
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setLigatureTextColor(@ColorInt int color) {
        // No effect when getLigatureText finds no LigatureTextView at index 0.
        LigatureTextView textView = getLigatureText();
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * 设置文字背景
     *
     * @param resId
     */
    public void setLigatureTextBGR(@DrawableRes int resId) {
        LigatureTextView textView = getLigatureText();
        if (textView != null) {
            textView.setBackgroundResource(resId);
        }
    }

    /**
     * Looks only at child 0, so it returns null when there are no children or when that child is
     * another type, even if a later child is a LigatureTextView.
     */
    @Nullable
    public LigatureTextView getLigatureText() {

        LigatureTextView ligatureTextView = null;
        if (this.getChildCount() > 0) {
            if (this.getChildAt(0) instanceof LigatureTextView) {
                ligatureTextView = (LigatureTextView) this.getChildAt(0);
            } else {
                ligatureTextView = null;
            }
        }
        return ligatureTextView;
    }
}
