/*
 * Scrolls a RecyclerView of text items so that a reading position inside a target item lands near
 * the vertical middle of the visible area. init must run first; it stores the view, text size and
 * layout manager and attaches a scroll listener. moveToPosition posts the work to the view. If the
 * target item is off screen, the helper jumps to it, sets pendingScroll, and does the precise
 * smooth scroll in the next onScrolled; otherwise it smooth-scrolls at once. The offset estimates
 * the item's text height from text size, view width and character count.
 */
package com.calmetia.wordstudy.read.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.SBApplication;

public class ScrollHelper {

    private RecyclerView recyclerView;

    private float textSize;

    private LinearLayoutManager layoutManager;

    /**
     * Treated as the character count of the target item: index divided by it gives how far through
     * the item to scroll, and getItemHeight splits it into rows.
     */
    private int totalCount;

    private int index;
    private int targetPosition;
    /**
     * Set when the target was off screen; the next onScrolled clears it and runs scrollToCurrent.
     */
    private boolean pendingScroll = false;

    public void init(@NonNull RecyclerView recyclerView, @NonNull float textSize) {
            this.recyclerView = recyclerView;
            this.textSize = textSize;
        // The cast requires a LinearLayoutManager, which the first and last visible position
        // queries rely on.
        layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Clearing the flag first keeps the smooth scroll's own onScrolled calls from
                    // starting it again.
                    if (!pendingScroll) return;
                    pendingScroll = false;
                    scrollToCurrent();
                }
            });

    }

    private void scrollToCurrent() {

        if (recyclerView == null) return;

        // Children are indexed from the first visible item, so the target's child index is its
        // position minus that; an out-of-range n means it isn't laid out and nothing happens.
        final int n = targetPosition - layoutManager.findFirstVisibleItemPosition();
        LogUtil.debug("ScrollUtils", "onScrolled curPosition = " + targetPosition + ",layoutManager.findFirstVisibleItemPosition() = " + layoutManager.findFirstVisibleItemPosition());
        LogUtil.debug("ScrollUtils", "onScrolled n = " + n + ",recyclerView.getChildCount() = " + recyclerView.getChildCount());
        if ( 0 <= n && n < recyclerView.getChildCount()) {
                final View child = recyclerView.getChildAt(n);
                final int top = child.getTop();
                LogUtil.debug("ScrollUtils", "onScrolled top= " + top);

                recyclerView.smoothScrollBy(0, top + computeScrollOffset());
        }

    }

    /**
     * Afterwards moveToPosition, doMoveToPosition and scrollToCurrent all return early.
     */
    public void release() {
        recyclerView = null;
    }

    public void moveToPosition(final int positon, final int index, final int totalCount) {//依据内容长度滚动
        if (recyclerView == null) {
            return;
        }
        // Posting runs the scroll on the UI thread after already queued work, such as a pending
        // layout pass.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                doMoveToPosition(positon , index, totalCount);
            }
        });
    }

    private void doMoveToPosition(int position, int index, int totalCount) {
        if (recyclerView == null) return;
            targetPosition = position;
            this.index = index;
            this.totalCount = totalCount;

            LogUtil.debug("ScrollUtils", "moveToPosition positon = " + position + ",index = " + index + ", totalCount = " + totalCount);

        final int firstItem = layoutManager.findFirstVisibleItemPosition();
        final int lastItem = layoutManager.findLastVisibleItemPosition();
        LogUtil.debug("ScrollUtils", "moveToPosition firstItem = " + firstItem + ",lastItem = " + lastItem);
            // scrollToPosition only brings the item on screen without exact placement, so the
            // precise scroll follows in onScrolled.
            if (!isPositionVisible(targetPosition)) {
                // 如果当前行没有显示
                recyclerView.scrollToPosition(targetPosition);
                //记录滚动结束后需要再次定位
                pendingScroll = true;
            }
            else{
                // Child index of the target within the visible children, counted from the first
                // visible item.
                int n = targetPosition - firstItem;
                // 获取当前行距离RecyclerView顶部的距离
                int top = recyclerView.getChildAt(n).getTop();
                LogUtil.debug("ScrollUtils", "moveToPosition top = " + top);
                recyclerView.smoothScrollBy(0,top  + computeScrollOffset());
            }
    }

    private int computeScrollOffset() {
        float linesNum = (float) index / (float)totalCount;
        float textHeight = getItemHeight();
        LogUtil.debug("ScrollUtils", "getscroll TvHeight = " + textHeight);
        float curLinespos = linesNum * textHeight;
        LogUtil.debug("ScrollUtils", "getscroll curLinespos = " + curLinespos);
        int recycelViewHight = getRecyclerViewHeight();
        LogUtil.debug("ScrollUtils", "getscroll recycelViewHight = " + recycelViewHight);
        // Taller text puts the current line at the view's middle; e.g. view 1000, text 3000, index
        // 50 of 100 scrolls top + 1000, leaving the line at 500. Shorter text starts from a
        // centered block: view 1000 and text 400 leave the item top at 300 for index 0, or at 100
        // for index 50 of 100.
        float scroll = textHeight > recycelViewHight ? -recycelViewHight/2 + curLinespos: -(recycelViewHight - textHeight)/2.0f + curLinespos;
        LogUtil.debug("ScrollUtils", "getscroll scroll = " + scroll);
        return (int)scroll;
    }
    /**
     * 判断一个元素是否在当前屏幕可见
     * @param position RecycleView里面一项的位置
     * @return
     */
    public boolean isPositionVisible(int position) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem  = layoutManager.findLastVisibleItemPosition();
        // Inclusive range; both finders return -1 when nothing is shown.
        return position <= lastItem && position >= firstItem;
    }

    private int getRecyclerViewHeight(){
        if (recyclerView == null) return 0;

        Rect rect= new Rect();
        // Measures only the on-screen visible part, so a partly clipped RecyclerView reports less
        // than its laid-out size.
        recyclerView.getGlobalVisibleRect(rect);
        return rect.bottom-rect.top;
    }

    private int getRecyclerViewWidth(){
        if (recyclerView == null) return 0;

        Rect rect= new Rect();
        recyclerView.getGlobalVisibleRect(rect);
        return rect.right-rect.left;
    }

    private int getItemHeight(){
        if (recyclerView == null) return 0;
        LogUtil.debug("ScrollUtils", "getItemHeight getChildCount = " + recyclerView.getChildCount());
        float lineHeight = getTextLineHeight();
        LogUtil.debug("ScrollUtils", "getItemHeight woridhH = " + lineHeight);
        int recycelViewWidth = getRecyclerViewWidth();

        int row = (int)((float) totalCount/(recycelViewWidth/lineHeight));
        LogUtil.debug("ScrollUtils", "getItemHeight row = " + row);
        return (int)(row * lineHeight);
    }

    private float getTextLineHeight(){
        Paint paint = new Paint();
        // Only text size is set on a fresh Paint, so the result is the default typeface's
        // ascent-to-descent span at that size.
        paint.setTextSize(DeviceUtil.spToPx(SBApplication.getContext(), textSize));
        float fontHeight = paint.descent() - paint.ascent();//diff between descent and ascent
        return fontHeight;
    }



}
