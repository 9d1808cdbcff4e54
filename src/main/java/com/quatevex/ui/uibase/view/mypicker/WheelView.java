/*
 * Draws a vertical picker whose current item sits between two lines in the middle, and changes
 * that item as the user drags or flings. Each measure and draw pass rebuilds an offscreen
 * LinearLayout of rows around currentItem from the adapter, then draws it shifted by
 * scrollingOffset. Touch moves and Scroller frames both feed doScroll, which turns the accumulated
 * offset into single-item steps and notifies listeners once per step. When a fling ends, justify
 * starts a short snap back to zero offset, and isJustifying tells scrollTask whether the animation
 * that just ended was the fling or that snap.
 */
package com.quatevex.ui.uibase.view.mypicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * 竖直滚轮选择器：当前项显示在中间两条线之间，上下拖动或快速滑动切换，松手后对齐到最近的一项。
 *
 * <p>条目 View 由 {@link AbstractWheelAdapter} 生成，离开可见范围的 View 交给 {@link WheelRecycler} 复用。
 * 循环滚轮（{@link #setCyclic(boolean)}）滚过最后一项后回到第一项。</p>
 */
public class WheelView extends View {

    /**
     * Rows shown at once; rebuildItems adds two spare rows beyond each visible edge, so 5 visible
     * gives 9 built rows.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Duration in milliseconds of both the snap in justify and the item-by-item animation in
     * scroll.
     */
    private static final int JUSTIFY_DURATION = 300;

    private AbstractWheelAdapter viewAdapter;
    /**
     * Adapter index of the item between the lines; setCurrentItem and shiftCurrentItem wrap it
     * into range when they set it.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    /**
     * 条目容器，只用来测量和绘制，不挂在窗口上
     */
    private LinearLayout itemsLayout;
    /**
     * itemsLayout 第一个子 View 对应的条目序号（循环滚轮可为负数或超出个数）
     */
    private int firstItem;
    /**
     * Height of the first measured row; stays 0 until measureItemsLayout sees a row with positive
     * height, and getItemHeight falls back while it is 0.
     */
    private int itemHeight = 0;
    /**
     * 当前项偏离中间位置的像素，正数表示向下拖
     */
    private int scrollingOffset;

    private final WheelRecycler recycler = new WheelRecycler(this);
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    /**
     * Drives both flings and the fixed-duration snaps; each animation starts at Y 0.
     */
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastTouchY;
    /**
     * Scroller Y at the previous frame; reset to 0 before each animation so the first frame's
     * delta is measured from the start.
     */
    private int lastScrollY;
    /**
     * True while the running animation is a snap or item scroll, so its end clears the offset
     * instead of starting another snap.
     */
    private boolean isJustifying;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable topShadow;
    private final GradientDrawable bottomShadow;

    /**
     * Runs once per posted frame and feeds the Scroller's progress since the last frame to
     * doScroll as a pixel delta, so animated scrolling shifts items and notifies listeners exactly
     * like dragging.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = currY - lastScrollY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Repost while animating; a finished fling falls through to justify, which starts the
            // snap and posts this task again.
            if (running && !scroller.isFinished()) {
                post(this);
            } else if (!isJustifying) {
                justify();
            } else {
                // The snap has ended: any leftover offset is dropped so the wheel rests exactly
                // aligned.
                isJustifying = false;
                if (scrollingOffset != 0) {
                    scrollingOffset = 0;
                    invalidate();
                }
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // Divider stroke of 1dp converted to pixels for this screen.
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // One gradient used twice: the first color sits at the top edge for topShadow and at the
        // bottom edge for bottomShadow.
        int[] shadowColors = new int[]{0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
    }

    // ==================================================== adapter & items

    public AbstractWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(AbstractWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        invalidateWheel(true);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 设置当前项。非循环滚轮忽略越界的序号，循环滚轮把序号折回范围内。
     *
     * @param animated true 时滚动过去
     */
    public void setCurrentItem(int index, boolean animated) {
        // Nothing to select without items; this also keeps the modulo below from dividing by zero.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            if (!isCyclic) {
                return;
            }
            // Cyclic wrap: with 10 items, -3 becomes 7 and 23 becomes 3.
            while (index < 0) {
                index += itemCount;
            }
            index %= itemCount;
        }
        // Selecting the current item again notifies no listener.
        if (index == currentItem) {
            return;
        }
        // Animates only once a row has been measured (itemHeight > 0), otherwise it jumps; the
        // distance is the plain difference, so with 10 items moving from 9 to 0 scrolls back nine
        // rows, and listeners hear each step from shiftCurrentItem.
        if (animated && itemHeight > 0) {
            int itemsToScroll = index - currentItem;
            scroll(itemsToScroll);
            return;
        }
        // Jump: the partial drag offset is discarded and listeners get a single callback from old
        // to new.
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, currentItem);
        invalidate();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        // Cyclic mode changes which indices get real rows, so the current rows are handed to the
        // recycler and rebuilt on the next pass.
        invalidateWheel(false);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Called once per item change, in registration order; a multi-item scroll or fling produces
     * one call per item passed.
     */
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * 页面重新可见时调用：丢掉缓存的条目 View，重新生成并重绘
     */
    public void onResume() {
        invalidateWheel(true);
    }

    /**
     * @param clearCaches true 时丢掉所有缓存的条目 View
     */
    public void invalidateWheel(boolean clearCaches) {
        // Full reset: cached views are cleared, rows removed and any drag offset dropped, so the
        // next pass asks the adapter for every row again.
        if (clearCaches) {
            recycler.clearViews();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            // Soft reset: rows go to the recycler with a filter that accepts no index, keeping
            // their views for reuse.
            recycler.recycleItems(itemsLayout, firstItem, new ItemFilter() {
                @Override
                public boolean accept(int index) {
                    return false;
                }
            });
        }
        // onMeasure and onDraw both call rebuildItems, so requesting layout and a redraw is what
        // rebuilds the rows.
        requestLayout();
        invalidate();
    }

    private boolean isValidItemIndex(int index) {
        // Any index is valid on a non-empty cyclic wheel; otherwise it must lie in [0, count).
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    private View getItemView(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return null;
        }
        int count = viewAdapter.getItemsCount();
        // Positions before the first or after the last item of a non-cyclic wheel get the
        // adapter's empty row instead of a real item.
        if (!isValidItemIndex(index)) {
            return viewAdapter.getEmptyItem(recycler.getRecycledView(), itemsLayout);
        }
        // Wrap a cyclic index: with 10 items, -1 becomes 9 and 12 becomes 2.
        while (index < 0) {
            index += count;
        }
        index %= count;
        return viewAdapter.getItem(index, recycler.getVisibleView(), itemsLayout);
    }

    /**
     * 按当前项重建条目容器，可见范围外的条目 View 回收
     */
    private void rebuildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        // Rows run from currentItem - half to currentItem + half; with 5 visible, half is 4 and 9
        // rows are built, enough to fill the view while scrollingOffset moves by up to one row.
        final int half = visibleItems / 2 + 2;
        final int first = currentItem - half;
        final int last = currentItem + half;
        // Existing rows go to the recycler before the layout is emptied, so getItemView below can
        // draw on them.
        firstItem = recycler.recycleItems(itemsLayout, firstItem, new ItemFilter() {
            @Override
            public boolean accept(int index) {
                return false;
            }
        });
        itemsLayout.removeAllViews();
        for (int i = first; i <= last; i++) {
            View view = getItemView(i);
            if (view == null) {
                continue;
            }
            // A reused view may still sit in another parent, and addView throws for a child that
            // already has one.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            itemsLayout.addView(view);
        }
        // Index of the first row, which onDraw uses to find the current row inside the layout.
        firstItem = first;
    }

    private void measureItemsLayout(int width) {
        // Width is exact when known, otherwise unspecified so rows report their natural width;
        // height is always unspecified so every row measures at full height.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Row height is read from the first row only, so rows are expected to share one height; a
        // zero height keeps the previous value.
        if (itemsLayout.getChildCount() > 0) {
            int height = itemsLayout.getChildAt(0).getMeasuredHeight();
            if (height > 0) {
                itemHeight = height;
            }
        }
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        // Fallback before any row is measured: the view height split over visibleItems, e.g. 250
        // px over 5 gives 50, and never below 1.
        int height = getHeight() / Math.max(visibleItems, 1);
        return height > 0 ? height : 1;
    }

    // ==================================================== measure, layout, draw

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Rows must exist before either measurement below.
        rebuildItems();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Wrap-content width: rows at natural width plus padding, capped by AT_MOST.
            measureItemsLayout(0);
            width = Math.max(itemsLayout.getMeasuredWidth() + horizontalPadding, getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        // Measured again at the final content width so rows and itemHeight match the width they
        // are drawn at.
        measureItemsLayout(Math.max(width - horizontalPadding, 0));

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Wrap-content height fits visibleItems rows, e.g. 40 px rows times 5 plus 10 px
            // padding top and bottom gives 220.
            height = Math.max(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // The layout has no window, so it is rebuilt, measured and laid out here on every draw to
        // follow currentItem.
        rebuildItems();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        measureItemsLayout(contentWidth);
        itemsLayout.layout(0, 0, contentWidth, itemsLayout.getMeasuredHeight());

        int height = getItemHeight();
        int center = getHeight() / 2;
        // With firstItem = currentItem - half this is half rows down, e.g. 4 × 40 = 160.
        int currentTop = (currentItem - firstItem) * height;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Puts the current row between the lines: view height 200 gives center 100, and with 40 px
        // rows and currentTop 160 the layout shifts to -80, placing the row at 80..120 before
        // scrollingOffset is added.
        canvas.translate(getPaddingLeft(), center - height / 2f + scrollingOffset - currentTop);
        itemsLayout.draw(canvas);
        canvas.restore();

        // Shadows cover everything above and below the center row; they are drawn after restore,
        // so the padding clip does not apply to them.
        int shadowHeight = Math.max(center - height / 2, 0);
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);

        float lineTop = center - height / 2f;
        float lineBottom = center + height / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
    }

    // ==================================================== scrolling

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always consumes the event, even when disabled or empty, so touches do not pass to views
        // underneath.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or snap in place, so the drag continues from the current
                // offset.
                scroller.forceFinished(true);
                removeCallbacks(scrollTask);
                isJustifying = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY moves only when the whole-pixel delta is nonzero, so sub-pixel
                // movements add up instead of being lost to the int cast.
                int delta = (int) (event.getY() - lastTouchY);
                if (delta != 0) {
                    lastTouchY = event.getY();
                    doScroll(delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second, capped at the system maximum; the tracker is released
                // here and a new one obtained on the next gesture.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Only a real lift faster than the minimum fling speed flings; a cancel or slow
                // lift snaps straight to the nearest row.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocityY) > minFlingVelocity) {
                    lastScrollY = 0;
                    // Fling from 0 with bounds at ±Integer.MAX_VALUE / 2, leaving it effectively
                    // unbounded; isJustifying false makes its end trigger justify.
                    scroller.fling(0, 0, 0, velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    isJustifying = false;
                    post(scrollTask);
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 滚动 delta 像素（正数向下拖，前面的项移到中间），偏离超过半项时改变当前项
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int itemCount = viewAdapter.getItemsCount();
        scrollingOffset += delta;
        // More than half a row down selects the previous item and moves the offset back a row:
        // with 100 px rows, offset 30 plus a 40 px drag gives 70, which steps back and leaves -30;
        // a non-cyclic wheel stops stepping at item 0.
        while (scrollingOffset > height / 2 && (isCyclic || currentItem > 0)) {
            shiftCurrentItem(-1, itemCount);
            scrollingOffset -= height;
        }
        // Mirror case toward later items; a non-cyclic wheel stops at the last item.
        while (scrollingOffset < -height / 2 && (isCyclic || currentItem < itemCount - 1)) {
            shiftCurrentItem(1, itemCount);
            scrollingOffset += height;
        }
        // 非循环滚轮在首尾最多拖出一项
        if (scrollingOffset > height) {
            scrollingOffset = height;
        } else if (scrollingOffset < -height) {
            scrollingOffset = -height;
        }
        invalidate();
    }

    /**
     * Moves currentItem one step with wraparound and notifies: with 10 items, 9 + 1 gives 0 and 0
     * - 1 gives 9.
     */
    private void shiftCurrentItem(int step, int itemCount) {
        int old = currentItem;
        int pos = currentItem + step;
        if (itemCount > 0) {
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        }
        currentItem = pos;
        notifyChangingListeners(old, currentItem);
    }

    /**
     * 对齐到最近的一项
     */
    private void justify() {
        // Already aligned: no animation starts, so scrollTask stops reposting.
        if (scrollingOffset == 0) {
            return;
        }
        lastScrollY = 0;
        isJustifying = true;
        // Animates the offset back to 0, e.g. offset 30 scrolls -30 over JUSTIFY_DURATION;
        // isJustifying makes the end of this snap final.
        scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
        post(scrollTask);
    }

    /**
     * 滚动 itemsToScroll 项（正数向后）
     */
    private void scroll(int itemsToScroll) {
        // Cancels any running fling or snap so only this animation feeds doScroll.
        scroller.forceFinished(true);
        removeCallbacks(scrollTask);
        lastScrollY = 0;
        isJustifying = true;
        // Negative travel selects later items: 3 items of 100 px from offset 20 gives -320, which
        // doScroll turns into three forward steps ending at offset 0.
        scroller.startScroll(0, 0, 0, -itemsToScroll * getItemHeight() - scrollingOffset, JUSTIFY_DURATION);
        post(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending frame so scrollTask does not run after the view leaves the window.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
