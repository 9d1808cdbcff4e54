/*
 * Called when a refresh starts; finish it through the passed layout's finishRefresh methods.
 */
package com.quatevex.ui.uibase.widget.refreshlayout.listener;

import android.support.annotation.NonNull;

import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;

/**
 * 下拉刷新
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
