/*
 * Spaces and draws dividers below the items of a vertical list, with every item except the last
 * getting a band of mHeight pixels. getItemOffsets reserves the space under each qualifying item,
 * and onDraw fills that same space with the paint's colour. Both methods apply the same position
 * test, so a divider is drawn only where space was reserved.
 */
package com.quatevex.ui.uibase.adapter.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向列表的分割线：每个条目下方画一条指定颜色、指定高度（px）的线，最后一条不画。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mHeight;

    /**
     * @param color  分割线颜色（颜色值，不是资源 id）
     * @param height 分割线高度，单位 px
     */
    public DividerDecoration(int color, int height) {
        mHeight = height;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // With 5 items, positions 0 to 3 get a bottom offset and position 4 gets none. A child
        // with no adapter position (-1, for example one being removed) gets no offset.
        if (position >= 0 && position < count - 1) {
            outRect.set(0, 0, 0, mHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom margin is added and the translationY is rounded in, so the divider moves
            // with an item that is animating.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
