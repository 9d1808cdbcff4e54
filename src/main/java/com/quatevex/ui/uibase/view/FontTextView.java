/*
 * A plain AppCompatTextView subclass whose three constructors only forward to the superclass and
 * add no behaviour.
 */
package com.quatevex.ui.uibase.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 应用统一使用的文字控件（RoundTextView 等在它之上扩展），字体跟随系统。
 */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
