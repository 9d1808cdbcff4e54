/*
 * A ViewPager whose touch paging can be switched off with setEnabledScroll, without changing its
 * pages or adapter.
 */
package com.calmetia.wordstudy.exercise.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @desc: 答题过程中，题目切换的ViewPager
 */
public class ExerciseViewPager extends ViewPager {

    private boolean enabledScroll = true;

    public ExerciseViewPager(Context context) {
        super(context);
    }

    public ExerciseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isEnabledScroll() {
        return enabledScroll;
    }

    public void setEnabledScroll(boolean enabledScroll) {
        this.enabledScroll = enabledScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // With scrolling disabled, super is never reached, so swipes are ignored. An
            // IllegalArgumentException from ViewPager's touch handling is printed, and the event
            // is treated as unhandled.
            return enabledScroll && super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false here when paging is disabled leaves the gesture to the child views.
            return enabledScroll && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
