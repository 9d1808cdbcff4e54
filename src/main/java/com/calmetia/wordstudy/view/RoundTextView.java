package com.calmetia.wordstudy.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quatevex.ui.uibase.view.FontTextView;

// RoundTextView 是对圆角设置而提供的 TextView
public class RoundTextView extends FontTextView {

    private RoundDrawableHelper delegate;

    // get set 与用户或布局交互的一些方法
    public RoundDrawableHelper getDelegate() {
        return delegate;
    }

    // constructor function 构造函数
    public RoundTextView(Context context) {
        this(context, null);
    }
    public RoundTextView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }
    public RoundTextView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        delegate = new RoundDrawableHelper(this, context, attr);   //RoundDrawableHelper构造函数
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (delegate != null) {
            if (delegate.isRadiusHalfHeight()) {
                // The height is only known after layout, so the radius is recomputed on every
                // pass. For example, a height of 40 gives a radius of 20.
                delegate.setCornerRadius(getHeight() / 2);
            } else {
                delegate.refresh();
            }
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is measured normally first, then squared from the measured size of this pass.
        if (delegate == null || !delegate.isWidthHeightEqual()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the current measured size. For example, 80x40 is measured again as exactly 80x80.
        int newSize = Math.max(getMeasuredWidth(), getMeasuredHeight());
        int newMeasureSpec = MeasureSpec.makeMeasureSpec(newSize, MeasureSpec.EXACTLY);
        super.onMeasure(newMeasureSpec, newMeasureSpec);
    }
}
