/*
 * Smooth scroller for a RecyclerView that moves a chosen adapter position to the center of the
 * layout box, at a slower pace derived from screen density.
 */
package com.calmetia.wordstudy.read.transform;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class CenterSmoothScroller extends LinearSmoothScroller {

    public CenterSmoothScroller(Context context, int pos) {
        super(context);
        setTargetPosition(pos);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Returns box center minus view center and ignores snapPreference; e.g. box 0..1000 and
        // view 100..300 give 500 - 200 = 300.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 100f / displayMetrics.densityDpi;
    }
}
