/*
 * Adds no behavior of its own: each constructor passes its arguments straight to EditText, giving
 * subclasses one shared base type.
 */
package com.calmetia.wordstudy.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 应用内输入框的基类（ClearEditText 等继承它），使用系统默认字体。
 */
public class FontEditText extends EditText {

    public FontEditText(Context context) {
        super(context);
    }

    public FontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument EditText constructor exists only from API 21, so this one must not be
     * called on older devices.
     */
    @TargetApi(21)
    public FontEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
