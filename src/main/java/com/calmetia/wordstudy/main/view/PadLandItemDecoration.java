/*
 * Adds leftSpace pixels to the left of every item except the one at position 0, so gaps fall only
 * between items.
 */
package com.calmetia.wordstudy.main.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PadLandItemDecoration extends RecyclerView.ItemDecoration {

    private int leftSpace;

    public PadLandItemDecoration(int leftSpace) {
        this.leftSpace = leftSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = leftSpace;
        }

    }
}
