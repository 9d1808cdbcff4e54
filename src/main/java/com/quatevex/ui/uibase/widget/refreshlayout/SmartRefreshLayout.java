/*
 * Adds load-more to SwipeRefreshLayout's pull-down refresh. The swipe gesture and autoRefresh both
 * end in notifyRefresh, which reopens load-more and calls the refresh listener. Load-more starts
 * either from a tree-wide scroll listener once the content has scrolled to its bottom, or from an
 * upward drag past touch slop while the content cannot scroll further down; both go through
 * startLoadMore, whose mLoading flag blocks repeats until finishLoadMore. While loading, a strip
 * with a loading text is drawn over the bottom of the content.
 */
package com.quatevex.ui.uibase.widget.refreshlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnLoadMoreListener;
import com.quatevex.ui.uibase.widget.refreshlayout.util.DensityUtil;

/**
 * 下拉刷新 + 上拉加载更多的布局，包一个可滚动的内容 View（例如 RecyclerView）。
 *
 * <p>下拉刷新由 SwipeRefreshLayout 完成；内容滚到底部时（自动加载开启），或在底部继续上拉时，回调
 * {@link OnLoadMoreListener}，加载期间在内容底部显示“正在加载”。</p>
 */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private com.quatevex.ui.uibase.widget.refreshlayout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    /**
     * Off until enabled here or by setOnLoadMoreListener with a non-null listener.
     */
    private boolean mEnableLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mEnableScrollContentWhenLoaded = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;

    /**
     * Set by startLoadMore and cleared only by finishLoadMore(boolean); it also drives the footer
     * drawing.
     */
    private boolean mLoading = false;
    /**
     * Set by finishLoadMoreWithNoMoreData and cleared only when a refresh starts.
     */
    private boolean mNoMoreData = false;

    private final int mTouchSlop;
    /**
     * Y of the last ACTION_DOWN, compared against each move to detect an upward drag.
     */
    private float mDownY;

    private final Paint mFooterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mFooterHeight;

    /**
     * Fires for scrolls anywhere in this window's view tree, so it re-reads the content each time;
     * content that cannot scroll up, still at its top or shorter than the view, never auto-loads
     * here.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (mEnableAutoLoadMore) {
                View content = getContentView();
                // 内容被滚动过且已到底部
                if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterHeight = DensityUtil.dp2px(40);
        mFooterPaint.setTextSize(DensityUtil.dp2px(14));
        mFooterPaint.setTextAlign(Paint.Align.CENTER);
        // Routes the swipe gesture to notifyRefresh, the same path autoRefresh uses.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
    }

    /**
     * 被包住的内容 View（第一个不是刷新圆圈的子 View）
     */
    private View getContentView() {
        // Skips children by the class name of the support library's refresh circle; returns null
        // if no other child exists.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!child.getClass().getName().equals("android.support.v4.widget.CircleImageView")) {
                return child;
            }
        }
        return null;
    }

    private void notifyRefresh() {
        // A new refresh allows loading more again after finishLoadMoreWithNoMoreData.
        mNoMoreData = false;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private boolean canLoadMore() {
        // Blocks load-more while one is running, after no-more-data, during a refresh, or without
        // a listener.
        return mEnableLoadMore && !mLoading && !mNoMoreData && !isRefreshing() && mLoadMoreListener != null;
    }

    private void startLoadMore() {
        if (!canLoadMore()) {
            return;
        }
        // Set before calling the listener so repeated scroll and move events, or calls from the
        // listener itself, are rejected by canLoadMore.
        mLoading = true;
        invalidate();
        mLoadMoreListener.onLoadMore(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, since the observer belongs to the window's view tree.
        getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        // Cancels a delayed finishLoadMore so it does not fire after detach.
        removeCallbacks(mFinishLoadMoreTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watched in dispatchTouchEvent so the drag is seen even when a child consumes the events;
        // every event still goes on to super.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 在底部继续上拉
                if (mDownY - ev.getY() > mTouchSlop) {
                    // The finger has moved up more than the slop since DOWN, e.g. slop 8 and Y
                    // from 500 to 490; startLoadMore may be called on every such move, and
                    // canLoadMore rejects repeats.
                    View content = getContentView();
                    if (content != null && !content.canScrollVertically(1)) {
                        // Content that can still scroll up is taller than the view; otherwise it
                        // fits on one screen and loads only if mEnableLoadMoreWhenContentNotFull.
                        boolean contentFull = content.canScrollVertically(-1);
                        if (contentFull || mEnableLoadMoreWhenContentNotFull) {
                            startLoadMore();
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the strip overlays the bottom of the content instead of
        // taking layout space.
        super.dispatchDraw(canvas);
        if (mLoading) {
            int bottom = getHeight() - getPaddingBottom();
            int top = bottom - mFooterHeight;
            mFooterPaint.setColor(Color.parseColor("#F2F2F2"));
            canvas.drawRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), bottom, mFooterPaint);
            mFooterPaint.setColor(Color.parseColor("#999999"));
            Paint.FontMetrics metrics = mFooterPaint.getFontMetrics();
            // Centers the text vertically; ascent is negative, so with top 900, a 40 px strip,
            // ascent -30 and descent 8 the baseline is 900 + 20 + 11 = 931.
            float baseline = top + mFooterHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(getResources().getString(R.string.uibase_load_more_loading), getWidth() / 2f, baseline, mFooterPaint);
        }
    }

    // ==================================================== RefreshLayout

    @Override
    public RefreshLayout setOnRefreshListener(com.quatevex.ui.uibase.widget.refreshlayout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (listener != null) {
            // A listener turns load-more on; passing null leaves the flag unchanged.
            mEnableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        // SwipeRefreshLayout ignores the pull gesture while disabled; autoRefresh checks
        // mEnableRefresh itself.
        setEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    /**
     * “正在加载”是画在内容上面的，不占内容的位置，加载完成后内容不需要再滚动
     */
    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        mEnableScrollContentWhenLoaded = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        setRefreshing(false);
        return this;
    }

    /**
     * Held in a field so finishLoadMore(int) and detach can remove it.
     */
    private final Runnable mFinishLoadMoreTask = new Runnable() {
        @Override
        public void run() {
            finishLoadMore(true);
        }
    };

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        // Removing first keeps a single pending task, so a second call restarts the delay, given
        // in milliseconds.
        removeCallbacks(mFinishLoadMoreTask);
        postDelayed(mFinishLoadMoreTask, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // Clears the loading state and redraws to hide the footer.
        mLoading = false;
        invalidate();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // Set before finishing so canLoadMore stays false until notifyRefresh.
        mNoMoreData = true;
        return finishLoadMore(true);
    }

    @Override
    public boolean autoRefresh() {
        // Returns false when refresh is disabled or already running.
        if (!mEnableRefresh || isRefreshing()) {
            return false;
        }
        // setRefreshing(true) only shows the spinner and does not call the swipe listener, so
        // notifyRefresh is called directly.
        setRefreshing(true);
        notifyRefresh();
        return true;
    }
}
