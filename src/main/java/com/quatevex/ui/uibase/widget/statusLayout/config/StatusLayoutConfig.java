package com.quatevex.ui.uibase.widget.statusLayout.config;

import android.view.View;

import com.quatevex.ui.uibase.widget.statusLayout.OnStatusRetryClickListener;

/**
 * StatusLayout 的配置：各状态显示的视图和重试点击的回调。
 * 页面可在 buildCustomStatusLayoutView 里替换其中的视图。
 */
public class StatusLayoutConfig {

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
