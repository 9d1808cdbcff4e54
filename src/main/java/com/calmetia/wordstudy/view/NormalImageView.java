/*
 * Gives pressed feedback by fading the whole view to 60% opacity while it is pressed.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 标题栏等处的图片按钮：按下时半透明，松开恢复。
 */
public class NormalImageView extends AppCompatImageView {

    public NormalImageView(Context context) {
        super(context);
    }

    public NormalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on every drawable state change, so any alpha set elsewhere is replaced with 1 on
        // the next state change.
        setAlpha(isPressed() ? 0.6f : 1f);
    }
}
