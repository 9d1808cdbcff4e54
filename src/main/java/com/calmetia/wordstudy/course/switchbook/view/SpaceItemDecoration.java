/*
 * Spaces RecyclerView items by adding a fixed gap on the left and bottom of each, except no left
 * gap where the layout position is a multiple of spancount.
 */
package com.calmetia.wordstudy.course.switchbook.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    /**
     * Columns per row; must be nonzero, because getItemOffsets takes the position modulo this
     * value.
     */
    private int spancount;

    public SpaceItemDecoration(int space, int count) {
       this.space = space;
       this.spancount=count;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.bottom = space;
        // The first column of each row gets no left space
        if(parent.getChildLayoutPosition(view)%spancount==0){
            outRect.left=0;
        }
    }
}
