/*
 * A ViewPager whose touch paging can be switched off with setScroll(false); paging is on by
 * default. While it is off, both onInterceptTouchEvent and onTouchEvent return false, so the pager
 * neither takes touches from its pages nor handles swipes itself.
 */
package com.calmetia.wordstudy.read.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwitchViewPager extends ViewPager {

    private boolean scroll = true;

    public SwitchViewPager(Context context) {
        super(context);
    }

    public SwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScroll() {
        return this.scroll;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScroll()) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isScroll()) {
            return super.onTouchEvent(event);
        }
        return false;

    }

}
