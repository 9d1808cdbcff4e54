/*
 * Called when loading more starts; finish it through the passed layout's finishLoadMore methods.
 */
package com.quatevex.ui.uibase.widget.refreshlayout.listener;

import android.support.annotation.NonNull;

import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
