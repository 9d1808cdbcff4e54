package com.quatevex.ui.uibase.inter;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * Desc: ListView 配置接口
 */
public interface IBaseListView<A extends BaseRecyclerAdapter> {
    /**
     * 发起 Http 请求
     */
    void doHttpRequest();

    /**
     * 根据需求，开启 or 关闭 下拉刷新
     */
    boolean enabledUsedRefresh();

    /**
     * 根据需求，开启 or 关闭 上拉加载更多
     */
    boolean enabledUsedLoadMore();

    /**
     * 设置新数据
     */
    void setNewData(List values);

    /**
     * 设置适配器的数据
     */
    void setAdapterData(List values);

    /**
     * 添加更多的数据
     */
    void addMoreData(List values);

    /**
     * 返回当前页码
     */
    int getPage();

    /**
     * 加载完成
     */
    void loadComplete();

    /**
     * 加载结束（更多）
     */
    void loadMoreEnd();

    /**
     * 加载结束（更多）
     *
     * @param isVisibleEmptyView 如果没有更多，展示footView
     */
    void loadMoreEnd(boolean isVisibleEmptyView);

    /**
     * 加载失败
     */
    void loadMoreFail();

    /**
     * 数据太少，不允许上拉加载
     */
    boolean disableLoadMoreIfNotFullPage();

    /**
     * How to get adapter
     *
     * @return the adapter of the list
     */
    A getAdapter();
}
