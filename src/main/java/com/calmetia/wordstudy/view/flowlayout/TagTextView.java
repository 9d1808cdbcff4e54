/*
 * A TextView subclass whose three constructors pass their arguments straight to TextView; it adds
 * no behaviour of its own.
 */
package com.calmetia.wordstudy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 流式标签里的文字控件。
 */
public class TagTextView extends TextView {

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
