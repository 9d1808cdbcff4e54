/*
 * A touch-driven pager that draws cached page bitmaps and slides them sideways. getPage fetches
 * bitmaps lazily from the BitmapProvider and keeps them in a SparseArray keyed by page index. The
 * cache is emptied when the provider, mode, index or size changes, and trimmed after a swipe.
 * onTouchEvent turns a horizontal drag into dragOffset, and onDraw paints the current spread
 * shifted by that offset plus the neighbouring spread sliding in. On release, the index either
 * moves by PAGE_STEP with the listener told, or the offset simply resets to zero.
 */
package com.calmetia.wordstudy.read.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.calmetia.wordstudy.read.PageViewListener;

/**
 * 平板电子书的翻页视图. 页面位图由 {@link BitmapProvider} 按序号给出: 单页模式(1)整屏显示当前序号的正面,
 * 双页模式(2)左右并排显示前一序号与当前序号. 每次翻页序号前进或后退 2; 手指横向拖动时页面跟随移动,
 * 拖过视图宽度的 1/4(或快速一划)松手即翻页, 否则弹回.
 */
public class CurlView extends View {

    /**
     * 提供页面位图
     */
    public interface BitmapProvider {
        /**
         * @param front 是否页面正面
         */
        Bitmap getBitmap(int width, int height, int index, boolean front);

        /**
         * The total page count. Every index passed to getBitmap is below it.
         */
        int getBitmapCount();

        /**
         * 页面位图的宽高 {width, height}
         */
        int[] setBitmapSize();
    }

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    /**
     * In two-page mode a spread shows index - 1 and index, so a step of 2 moves to the next pair,
     * for example from (1, 2) to (3, 4).
     */
    private static final int PAGE_STEP = 2;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Maps a page index to its bitmap. Entries are removed from the map without calling recycle on
     * them.
     */
    private final SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    /**
     * The minimum finger travel, in pixels, before a move counts as a drag. It comes from the
     * system's scaled touch slop.
     */
    private final int touchSlop;

    private BitmapProvider bitmapProvider;
    private PageViewListener pageViewListener;
    private int viewMode = SHOW_ONE_PAGE;
    private int currentIndex;
    private boolean enableTouchPressure;
    /**
     * While true, onDraw paints nothing, so the cache cleared in onPause is not refilled until
     * onResume.
     */
    private boolean paused;

    private float downX;
    private long downTime;
    /**
     * The current spread's horizontal shift in pixels during a drag. It is negative when dragging
     * left and 0 when idle.
     */
    private float dragOffset;
    private boolean dragging;

    public CurlView(Context context) {
        this(context, null);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        this.bitmapProvider = bitmapProvider;
        // A new provider may supply different pages, so bitmaps cached from the old one are
        // dropped.
        clearCache();
        invalidate();
    }

    public void setViewMode(int viewMode) {
        // Any other value is ignored, and the current mode is kept.
        if (viewMode != SHOW_ONE_PAGE && viewMode != SHOW_TWO_PAGES) {
            return;
        }
        this.viewMode = viewMode;
        // Cached bitmaps may have been requested at the old mode's page width (full or half), so
        // they are discarded.
        clearCache();
        invalidate();
    }

    public void setPageViewListener(PageViewListener pageViewListener) {
        this.pageViewListener = pageViewListener;
    }

    /**
     * 翻页由拖动距离决定, 手指压力不参与, 只记下开关.
     */
    public void setEnableTouchPressure(boolean enableTouchPressure) {
        this.enableTouchPressure = enableTouchPressure;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        int count = getBitmapCount();
        // With no pages known, the index is only floored at 0, so setting 7 before a provider
        // exists keeps 7. With 10 pages, 12 becomes 9 and -3 becomes 0.
        if (count > 0) {
            index = Math.max(0, Math.min(count - 1, index));
        }
        currentIndex = Math.max(0, index);
        clearCache();
        invalidate();
        // The listener is told even when the index has not changed.
        if (pageViewListener != null) {
            pageViewListener.onPageChanged(currentIndex);
        }
    }

    /**
     * 页面不可见时释放位图.
     */
    public void onPause() {
        paused = true;
        // This only clears the map. After onResume, onDraw requests the pages again through
        // getPage.
        clearCache();
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    private int getBitmapCount() {
        return bitmapProvider == null ? 0 : bitmapProvider.getBitmapCount();
    }

    private void clearCache() {
        bitmapCache.clear();
    }

    /**
     * 只留当前一屏和前后各一屏的位图.
     */
    private void trimCache() {
        // Walks from the end, because removeAt shifts the positions of entries that come after it.
        for (int i = bitmapCache.size() - 1; i >= 0; i--) {
            // Keeps keys within PAGE_STEP + 1 of the current index. At index 6, keys 3 to 9 stay,
            // covering the previous, current and next two-page spreads (3-4, 5-6 and 7-8).
            if (Math.abs(bitmapCache.keyAt(i) - currentIndex) > PAGE_STEP + 1) {
                bitmapCache.removeAt(i);
            }
        }
    }

    private Bitmap getPage(int index, int pageWidth, int pageHeight) {
        // Out-of-range indexes draw nothing; for example, the left page at index 0 asks for index
        // -1.
        if (bitmapProvider == null || index < 0 || index >= getBitmapCount()) {
            return null;
        }
        Bitmap bitmap = bitmapCache.get(index);
        if (bitmap == null) {
            int width = pageWidth;
            int height = pageHeight;
            int[] size = bitmapProvider.setBitmapSize();
            // A valid size from the provider overrides the on-screen slot size, and drawPage then
            // scales the bitmap into the slot.
            if (size != null && size.length >= 2 && size[0] > 0 && size[1] > 0) {
                width = size[0];
                height = size[1];
            }
            // Avoids asking for a zero-sized bitmap when no size is reported and the slot has no
            // width or height.
            if (width <= 0 || height <= 0) {
                return null;
            }
            // A provider failure is logged and treated as a missing page. Nothing is cached, so
            // the next draw asks again.
            try {
                bitmap = bitmapProvider.getBitmap(width, height, index, true);
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            if (bitmap != null) {
                bitmapCache.put(index, bitmap);
            }
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Slot sizes change with the view, so pages requested at the old size are dropped.
        clearCache();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paused || bitmapProvider == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float offset = dragOffset;
        drawSpread(canvas, currentIndex, offset);
        // Dragging left shows the next spread coming in from the right. With width 1000 and offset
        // -300, the current spread sits at -300 and the next at 700.
        if (offset < 0) {
            drawSpread(canvas, currentIndex + PAGE_STEP, offset + getWidth());
        } else if (offset > 0) {
            // Dragging right shows the previous spread coming in from the left; for example,
            // offset 300 places it at -700.
            drawSpread(canvas, currentIndex - PAGE_STEP, offset - getWidth());
        }
    }

    /**
     * 画出以 index 为当前序号的一屏, 横向平移 offset.
     */
    private void drawSpread(Canvas canvas, int index, float offset) {
        int width = getWidth();
        int height = getHeight();
        if (viewMode == SHOW_TWO_PAGES) {
            int half = width / 2;
            // The left half shows the page before index, and the right half shows index itself.
            drawPage(canvas, getPage(index - 1, half, height), offset, 0, half, height);
            drawPage(canvas, getPage(index, half, height), offset + half, 0, half, height);
        } else {
            drawPage(canvas, getPage(index, width, height), offset, 0, width, height);
        }
    }

    private void drawPage(Canvas canvas, Bitmap bitmap, float left, float top, int width, int height) {
        // Skips missing pages and bitmaps already recycled, since drawing a recycled bitmap
        // throws.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        dstRect.set(left, top, left + width, top + height);
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a provider the view does not consume touches, so they go to the parent.
        if (bitmapProvider == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downTime = event.getEventTime();
                dragging = false;
                dragOffset = 0;
                // Consuming DOWN is needed to receive the MOVE and UP events that follow.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop) {
                    dragging = true;
                    // Once a drag starts, the parent is asked not to intercept, so a scrolling
                    // parent cannot take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    boolean hasNext = currentIndex + PAGE_STEP < getBitmapCount();
                    boolean hasPrev = currentIndex - PAGE_STEP >= 0;
                    // Past the first or last spread the drag is damped to a quarter, so a 200 px
                    // pull moves the page 50 px.
                    if ((dx < 0 && !hasNext) || (dx > 0 && !hasPrev)) {
                        dx = dx / 4;
                    }
                    dragOffset = dx;
                    invalidate();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float dx = event.getX() - downX;
                long duration = event.getEventTime() - downTime;
                // A quick flick counts even when short: under 300 ms and more than three touch
                // slops. With a slop of 16, 60 px in 200 ms is a flick.
                boolean fling = duration < 300 && Math.abs(dx) > touchSlop * 3;
                // CANCEL never turns a page. UP turns it when the drag exceeds a quarter of the
                // width (250 px on a 1000 px view) or is a flick.
                boolean turn = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && (Math.abs(dx) > getWidth() / 4f || fling);
                dragging = false;
                // The offset is reset before the index moves, so the next frame draws the new
                // spread unshifted, with no animation.
                dragOffset = 0;
                if (turn) {
                    int target = dx < 0 ? currentIndex + PAGE_STEP : currentIndex - PAGE_STEP;
                    // A target outside the page range leaves the index unchanged. With 10 pages at
                    // index 8, a left swipe to 10 is refused.
                    if (target >= 0 && target < getBitmapCount()) {
                        currentIndex = target;
                        // Trimming comes after the move, so the kept window is centered on the new
                        // index.
                        trimCache();
                        if (pageViewListener != null) {
                            pageViewListener.onPageChanged(currentIndex);
                        }
                    }
                }
                invalidate();
                return true;
            }
            default:
                // Other actions, such as extra pointers going down, fall back to the default View
                // handling.
                return super.onTouchEvent(event);
        }
    }
}
