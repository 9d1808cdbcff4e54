/*
 * Linear layout manager whose vertical scrolling can be switched off at run time through
 * setCanScroll, for example by the waveview button in ReadTestTextViewActivity. Scrolling starts
 * enabled.
 */
package com.calmetia.wordstudy.demo.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean mCanScroll = true;

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public ScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // When disabled, returning false stops RecyclerView from scrolling vertically. When
        // enabled, the answer comes from LinearLayoutManager, which depends on the orientation.
        if (!mCanScroll) {
            return false;
        } else {
            return super.canScrollVertically();
        }
    }

    public boolean isCanScroll() {
        return mCanScroll;
    }

    public void setCanScroll(boolean mCanScroll) {
        this.mCanScroll = mCanScroll;
    }
}
