/*
 * Spaces items as a two-column grid: every item after the first row gets topSpace above it, and
 * odd positions (the second column) get leftSpace on their left.
 */
package com.calmetia.wordstudy.main.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpace;
    private int topSpace;

    public RecyclerViewSpacesItemDecoration(int leftSpace, int topSpace) {
        this.leftSpace = leftSpace;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // e.g. positions 0 and 1 get no top gap, position 2 gets only the top gap, and position 3
        // gets both.
        if (parent.getChildAdapterPosition(view) > 1) {
            outRect.top = topSpace;
        }

        if (parent.getChildAdapterPosition(view) % 2 != 0) {
            outRect.left = leftSpace;
        }
    }
}
