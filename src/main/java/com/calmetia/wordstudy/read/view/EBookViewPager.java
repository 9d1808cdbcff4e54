/*
 * A ViewPager subclass that adds nothing of its own; its two constructors only pass through to the
 * parent, so it behaves exactly like ViewPager.
 */
package com.calmetia.wordstudy.read.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 课本翻页用的 ViewPager, 每页一张课本图片.
 */
public class EBookViewPager extends ViewPager {

    public EBookViewPager(Context context) {
        super(context);
    }

    public EBookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
