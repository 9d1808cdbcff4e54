/*
 * Smooth scroller aimed at a fixed adapter position that aligns the item's start edge with the
 * start of the list, both vertically and horizontally.
 */
package com.calmetia.wordstudy.read.transform;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context, int pos) {
        super(context);
        setTargetPosition(pos);
    }
    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

}
