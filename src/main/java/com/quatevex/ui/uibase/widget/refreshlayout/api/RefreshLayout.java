/*
 * Operations a refresh layout offers to pages and to its own listeners; the setters and finish
 * methods return the layout so calls can be chained.
 */
package com.quatevex.ui.uibase.widget.refreshlayout.api;

import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnLoadMoreListener;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnRefreshListener;

/**
 * 刷新布局的操作接口，监听回调里传回的就是它。
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /**
     * 滑到底部时自动加载更多（默认开启）；关闭后只有在底部继续上拉才加载
     */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /**
     * 加载完成后是否滚动内容显示新数据
     */
    RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled);

    /**
     * 内容不满一屏时是否允许上拉加载更多
     */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /**
     * Ends a refresh started by the gesture or by autoRefresh.
     */
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();

    /**
     * Ends loading more after a delay, which SmartRefreshLayout passes to postDelayed as
     * milliseconds.
     */
    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout finishLoadMore(boolean success);

    /**
     * 加载完成，且没有更多数据了：再次刷新前不再触发加载更多
     */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /**
     * 显示刷新动画并回调 OnRefreshListener
     */
    boolean autoRefresh();
}
