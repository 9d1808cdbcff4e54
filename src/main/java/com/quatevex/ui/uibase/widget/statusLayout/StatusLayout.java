/*
 * Shows one status view at a time over a page's content view: loading, empty, load error, net
 * error or a custom layout. setContentView must come first; it places this frame as the top child
 * of a FrameLayout content view or as the next sibling of any other content view, and the show
 * methods do nothing until then. Every show call swaps the single child through showStatusView,
 * and hideStatusLayout removes it. The views and retry callback come from a StatusLayoutConfig
 * that can be replaced at any time.
 */
package com.quatevex.ui.uibase.widget.statusLayout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * 盖在页面内容（cover view）上的状态视图：加载中、空数据、加载失败、网络异常、自定义视图。
 *
 * <p>cover view 是 FrameLayout 时，StatusLayout 作为它最上层的子 View 盖住内容；否则放到 cover view 的父布局里
 * 紧跟其后（同样的布局参数），显示状态时隐藏 cover view。</p>
 */
public class StatusLayout extends FrameLayout {

    /**
     * Content view this layout covers; null until setContentView.
     */
    private View mContentView;
    /**
     * true：StatusLayout 在 cover view 内部；false：与 cover view 并列
     */
    private boolean mInsideContent;
    /**
     * Starts empty, so showing before setConfig displays only the white background.
     */
    private StatusLayoutConfig mConfig = new StatusLayoutConfig();
    private StatusLayoutType mStatusType = StatusLayoutType.STATUS_CONTENT;

    public StatusLayout(Context context) {
        super(context);
        // The white background hides the content even when a status view is transparent or
        // missing.
        setBackgroundColor(Color.WHITE);
        // 状态视图显示时不让点击穿透到下面的内容
        setClickable(true);
        setVisibility(GONE);
    }

    /**
     * 盖到 contentView 上
     */
    public void setContentView(View contentView) {
        // Null or the same content view leaves the placement unchanged.
        if (contentView == null || contentView == mContentView) {
            return;
        }
        // Leaves any earlier parent first, since a view can have only one parent.
        ViewParent oldParent = getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(this);
        }
        mContentView = contentView;
        if (contentView instanceof FrameLayout) {
            // Added last at full size, so it draws above the frame's other children.
            mInsideContent = true;
            ((FrameLayout) contentView).addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (contentView.getParent() instanceof ViewGroup) {
            // Inserted right after the content with the same layout params so it takes the same
            // slot; a content view that is neither a FrameLayout nor inside a ViewGroup gets no
            // status layout added.
            mInsideContent = false;
            ViewGroup parent = (ViewGroup) contentView.getParent();
            int index = parent.indexOfChild(contentView);
            parent.addView(this, index + 1, contentView.getLayoutParams());
        }
    }

    public void setConfig(StatusLayoutConfig config) {
        // Null is ignored, keeping the current config.
        if (config != null) {
            mConfig = config;
        }
    }

    public void showLoadingLayout() {
        showStatusView(mConfig.getLoadingLayout(), StatusLayoutType.STATUS_LOADING);
    }

    public void showEmptyLayout() {
        showStatusView(mConfig.getEmptyLayout(), StatusLayoutType.STATUS_EMPTY);
    }

    public void showLoadErrorLayout() {
        View view = mConfig.getLoadErrorLayout();
        // The click is set before showing, and each call replaces the previous listener on that
        // view.
        setRetryClick(view, StatusLayoutType.STATUS_LOAD_ERROR);
        showStatusView(view, StatusLayoutType.STATUS_LOAD_ERROR);
    }

    public void showNetErrorLayout() {
        View view = mConfig.getNetErrorLayout();
        setRetryClick(view, StatusLayoutType.STATUS_NET_ERROR);
        showStatusView(view, StatusLayoutType.STATUS_NET_ERROR);
    }

    /**
     * 显示自定义布局，ids 中的 View 点击时回调 listener
     */
    public void showCustomLayout(@LayoutRes int layoutResId, final OnStatusCustomClickListener listener, @IdRes int... ids) {
        // Inflated fresh on every call, with this as parent for layout params only.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        if (ids != null) {
            for (int id : ids) {
                View clickView = view.findViewById(id);
                // Ids missing from the layout are skipped; null ids means no clickable views.
                if (clickView == null) {
                    continue;
                }
                clickView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCustomClick(v);
                        }
                    }
                });
            }
        }
        showStatusView(view, StatusLayoutType.STATUS_CUSTOM);
    }

    /**
     * 隐藏状态视图，显示原内容
     */
    public void hideStatusLayout() {
        // Drops the status view; when beside the content, the hidden content is shown again.
        removeAllViews();
        setVisibility(GONE);
        mStatusType = StatusLayoutType.STATUS_CONTENT;
        if (!mInsideContent && mContentView != null) {
            mContentView.setVisibility(VISIBLE);
        }
    }

    private void setRetryClick(View view, final StatusLayoutType type) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from mConfig at click time, so a later setConfig takes
                // effect; both overloads are called, the typed one first.
                OnStatusRetryClickListener listener = mConfig.getRetryClickListener();
                if (listener != null) {
                    listener.onClickRetry(v, type);
                    listener.onClickRetry(v);
                }
            }
        });
    }

    private void showStatusView(View view, StatusLayoutType type) {
        // No-op until setContentView has run.
        if (mContentView == null) {
            return;
        }
        removeAllViews();
        // A null view still shows the empty white overlay.
        if (view != null) {
            // Config views are reused across calls, so a view still in another parent is detached
            // first.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mStatusType = type;
        setVisibility(VISIBLE);
        if (mInsideContent) {
            // Inside a frame, children added later would draw above; bringToFront puts this layout
            // on top again.
            bringToFront();
        } else {
            // As a sibling, the content is set GONE so it takes no space or touches while the
            // status shows.
            mContentView.setVisibility(GONE);
        }
    }

    /**
     * StatusLayout 的配置：各状态显示的视图和重试点击的回调。
     * 页面可在 buildCustomStatusLayoutView 里替换其中的视图。
     */
    public static class StatusLayoutConfig {

        private View loadingLayout;
        private View emptyLayout;
        private View loadErrorLayout;
        private View netErrorLayout;
        private OnStatusRetryClickListener retryClickListener;

        public View getLoadingLayout() {
            return loadingLayout;
        }

        public StatusLayoutConfig setLoadingLayout(View loadingLayout) {
            this.loadingLayout = loadingLayout;
            return this;
        }

        public View getEmptyLayout() {
            return emptyLayout;
        }

        public StatusLayoutConfig setEmptyLayout(View emptyLayout) {
            this.emptyLayout = emptyLayout;
            return this;
        }

        public View getLoadErrorLayout() {
            return loadErrorLayout;
        }

        public StatusLayoutConfig setLoadErrorLayout(View loadErrorLayout) {
            this.loadErrorLayout = loadErrorLayout;
            return this;
        }

        public View getNetErrorLayout() {
            return netErrorLayout;
        }

        public StatusLayoutConfig setNetErrorLayout(View netErrorLayout) {
            this.netErrorLayout = netErrorLayout;
            return this;
        }

        public OnStatusRetryClickListener getRetryClickListener() {
            return retryClickListener;
        }

        /**
         * 同 {@link #getRetryClickListener()}
         */
        public OnStatusRetryClickListener getOnStatusRetryClickListener() {
            return retryClickListener;
        }

        public StatusLayoutConfig setRetryClickListener(OnStatusRetryClickListener retryClickListener) {
            this.retryClickListener = retryClickListener;
            return this;
        }
    }
}
