/*
 * Draws a thin horizontal divider above list rows. getItemOffsets reserves a 1-pixel strip at the
 * top of every row except adapter position 0 and sets the shared mDividerHeight to 1. onDraw then
 * fills that strip from each child's top edge, inset by the parent's padding and the two margins,
 * only for rows whose adapter position is greater than startPos.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.R;

/**
 * 列表分割线
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private int rightMargin;
    /**
     * Default of 30 is raw pixels, used as-is by the one-argument constructor; only the
     * three-argument constructor converts margins from dp.
     */
    private int leftMargin = 30;
    private int startPos = 0;
    /**
     * Stays 0 until getItemOffsets has seen a row other than position 0, so until then onDraw
     * draws zero-height rectangles.
     */
    private float mDividerHeight;
    private Paint mPaint = new Paint();

    public RecyclerViewItemDecoration(Context context) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.color_dadada));
    }

    public RecyclerViewItemDecoration(Context context, int left, int right) {
        mPaint.setAntiAlias(true);
        mPaint.setColor(context.getResources().getColor(R.color.color_dadada));
        // Margins are given in dp and stored in pixels, the unit onDraw uses for its coordinates.
        rightMargin = DeviceUtil.dpToPx(context,right);
        leftMargin = DeviceUtil.dpToPx(context,left);
    }

    /**
     * 设置item的偏移量，间隔上下
     * @param outRect 下划线的矩阵区域
     * @param view    每个item的视图
     * @param parent  RecyclerView
     * @param state Recyclerview的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //如果不是第一行则将下划线矩阵上侧空出1像素
        if (parent.getChildAdapterPosition(view) != 0) {
            // This 1-pixel gap is the space that onDraw fills, from child top minus mDividerHeight
            // up to child top.
            outRect.top = 1;
            mDividerHeight = 1;
        }
    }
    /**
     * 绘制item之间的分割线，startPos 之后的位置才绘制
     * @param c Canvas
     * @param parent RecyclerView
     * @param state Recyclerview的状态
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            //通过索引获取每列的itemView
            View child = parent.getChildAt(i);

            // Strict comparison: with startPos 0 the first row gets no line, and with startPos 2
            // only positions 3 and later do.
            if (parent.getChildAdapterPosition(child) > startPos) {
                //下划线左

                float left = parent.getPaddingLeft() + leftMargin;
                //下划线顶部
                float top = child.getTop() - mDividerHeight;
                //下划线右
                float right = parent.getWidth() - parent.getPaddingRight() - rightMargin;
                //下划线底部
                float bottom = child.getTop();
                //因为每次的itemView的顶部是下一个底部，所以top和bottom都用的是itemView的top
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }


    /**
     * Only stores the value; the change shows on the next onDraw pass.
     */
    public void setStartPos(int position) {
        startPos = position;
    }
}
