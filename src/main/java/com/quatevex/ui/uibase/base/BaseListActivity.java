/*
 * Drives a paged list screen: it binds a RecyclerView and an optional SmartRefreshLayout, turns
 * pull-to-refresh and load-more gestures into page-numbered request hooks, and sends completion
 * signals back to the refresh layout or the adapter footer. The fields page, isFirstRequest,
 * isLoadMoreFail and isAutoLoadMore are shared by the request path and the completion path.
 * bindView must run before any request, because it creates the adapter and resets the page. A
 * subclass overrides doHttpRequest(int) or doHttpRequest(boolean), passes results to
 * setAdapterData, and then calls loadComplete, loadMoreFail or loadMoreEnd. While a request is
 * running, the other gesture is switched off, and these completion calls switch it back on.
 */
package com.quatevex.ui.uibase.base;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.inter.IBaseListView;
import com.quatevex.ui.uibase.manager.LinearLayoutManagerWrap;
import com.quatevex.ui.uibase.presenter.BasePresenter;
import com.quatevex.ui.uibase.widget.refreshlayout.SmartRefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnLoadMoreListener;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnRefreshListener;

import java.util.List;

public abstract class BaseListActivity<A extends BaseRecyclerAdapter, T extends BasePresenter>
        extends BaseActivity<T> implements IBaseListView<A> {
    private A mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Stays true until the first request is made; while it is true, doLoadMoreData does not
     * advance the page, so a load-more that comes before any request fetches the start page.
     */
    private boolean isFirstRequest = true;
    /**
     * Current page number, reset to startPage() by bindView and doRefresh and advanced only by
     * doLoadMoreData.
     */
    private int page;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Set by loadMoreFail so that the next load-more asks for the same page again; loadComplete
     * and loadMoreEnd clear it.
     */
    private boolean isLoadMoreFail;
    private boolean hasData = true;
    private boolean isAutoLoadMore = false;

    public final RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public final SmartRefreshLayout getSmartRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public final A getAdapter() {
        return mAdapter;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = getRecyclerView();
        if (null == recyclerView) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        }
        SmartRefreshLayout refreshLayout = getSmartRefreshLayout();
        if (null == refreshLayout) {
            refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        }
        if (null != recyclerView) {
            bindView(recyclerView, refreshLayout);
        }
    }

    public void bindView(RecyclerView recyclerView) {
        bindView(recyclerView, null);
    }

    /**
     * The order matters: the page is reset and the adapter created before the layout manager and
     * adapter are attached, and setRefreshAndLoadMore runs last because it reads mAdapter and
     * mRecyclerView. A null refreshLayout leaves only the adapter's own load-more in use.
     */
    public void bindView(RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        mRecyclerView = recyclerView;
        mRefreshLayout = refreshLayout;
        page = startPage();
        mAdapter = initRecyclerAdapter();
        mRecyclerView.setLayoutManager(getLayoutManager());
        mAdapter.bindToRecyclerView(mRecyclerView);
        setRefreshAndLoadMore();
    }

    /**
     * 是否使用了刷新控件组件  如果为null视为没有用这些组件
     */
    private boolean isUsedRefreshAndLoadMore() {
        return null != mRefreshLayout;
    }

    @Override
    public int getCoverStatusLayoutResId() {
        return R.id.refreshLayout;
    }

    public void autoRefresh() {
        // Without a bound refresh layout there is nothing to refresh.
        if (!isUsedRefreshAndLoadMore())
            return;
        getSmartRefreshLayout().autoRefresh();
    }

    /**
     * 覆写这个方法如果你需要加点其他的
     */
    @Deprecated
    protected void autoLoadMore() {
        // This flag stays set until the next doRefresh, and until then it changes how every
        // completion is routed.
        isAutoLoadMore = true;
        // Adapter mode asks the adapter to start loading; otherwise the refresh layout's own auto
        // load-more is switched on.
        if (enabledUsedAdapterLoadMore()) {
            getAdapter().autoLoadMore();
        } else {
            getSmartRefreshLayout().setEnableLoadMore(true);
            getSmartRefreshLayout().setEnableAutoLoadMore(true);
        }
    }

    /**
     * 设置刷新和加载更多
     */
    private void setRefreshAndLoadMore() {
        if (!isUsedRefreshAndLoadMore())
            return;
        // The refresh layout's settings are applied first, then refresh and load-more are enabled
        // and their listeners attached; each setter re-checks the subclass switches
        // enabledUsedRefresh and enabledUsedLoadMore.
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(disableLoadMoreIfNotFullPage());
        setEnableRefresh(true);
        setRefreshListener();
        setEnableLoadMore(true);
        setLoadLoadMoreListener();
    }

    protected boolean isFirstPage() {
        return getPage() == startPage();
    }

    @Override
    public boolean enabledUsedRefresh() {
        return true;
    }

    private void setRefreshListener() {
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                doRefresh();
            }
        });
    }

    private void setEnableRefresh(boolean enabled) {
        if (!isUsedRefreshAndLoadMore())
            return;
        mRefreshLayout.setEnableRefresh(enabledUsedRefresh() && enabled);
    }

    /**
     * 开启false会关闭加载更多， 出现的问题是，如果已经加载到底了，没有开启刷新
     * 那么将不会再出现
     */
    private void setEnableLoadMore(boolean enabled) {
        if (!isUsedRefreshAndLoadMore())
            return;
        // Only one of the two load-more mechanisms can be on at a time; the other is always forced
        // off. For example, with adapter load-more used and enabled=false, as during doRefresh,
        // both end up disabled.
        boolean hasEnableLoadMore = enabledUsedAdapterLoadMore();
        if (hasEnableLoadMore) {
            mRefreshLayout.setEnableLoadMore(false);
            mAdapter.setEnableLoadMore(enabledUsedLoadMore() && enabled);
        } else {
            mRefreshLayout.setEnableLoadMore(enabledUsedLoadMore() && enabled);
            mAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * 加载更多的监听设置
     */
    private void setLoadLoadMoreListener() {
        boolean hasEnableAdapterLoadMore = enabledUsedAdapterLoadMore();
        // In adapter mode with enabledUsedLoadMore() false, no load-more listener is registered at
        // all.
        if (hasEnableAdapterLoadMore) {
            // 上拉加载更多
            if (enabledUsedLoadMore()) {
                mAdapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        doLoadMoreData();
                    }
                }, mRecyclerView);
            }
        } else {
            // 上拉加载更多
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    doLoadMoreData();
                }
            });
        }
    }

    /**
     * 执行刷新事件
     */
    protected void doRefresh() {
        // The page goes back to the start and the auto-load flag is cleared before the request, so
        // isRefresh() reports true for this request and its completion.
        page = startPage();
        isAutoLoadMore = false;
        getHttpRequest(page);
        // 设置false之后 注意关闭
        setEnableLoadMore(false);
    }

    protected int startPage() {
        return 1;
    }

    abstract public A initRecyclerAdapter();

    /**
     * 执行加载更多数据操作
     */
    protected void doLoadMoreData() {
        // Example: after a refresh page is 1 and a load-more asks for 2. If that fails,
        // loadMoreFail sets the flag and the next load-more asks for 2 again instead of 3.
        if (!isLoadMoreFail && !isFirstRequest)
            ++page;
        getHttpRequest(page);
        // Refresh stays off during load-more until loadComplete or loadMoreFail switches it back
        // on.
        setEnableRefresh(false);
    }

    /**
     * 修改了默认分页
     *
     * 只有当需要自动加载更多并且 存在Adapter loadMore 这里需要手动重置并调用
     */
    public void resetPage(int page) {
        // Only the counter changes; the failure and first-request flags keep their values, so the
        // next doLoadMoreData advances from this value unless one of them blocks it.
        this.page = page;
    }

    @Override
    public void doHttpRequest() {
        // Requests the current page without changing it, and turns off both gestures until a
        // completion call re-enables them.
        getHttpRequest(page);
        // 设置false之后 注意关闭
        setEnableLoadMore(false);
        setEnableRefresh(false);
    }

    private void getHttpRequest(int targetPage) {
        // Clearing the flag here means that any later load-more, even a first one, advances the
        // page normally.
        isFirstRequest = false;
        doHttpRequest(targetPage);
        // isRefresh() is evaluated against the page just set. After doRefresh it is true.
        doHttpRequest(isRefresh());
    }

    /**
     * Hook for subclasses. It receives the target page and is called on every request, just before
     * the boolean variant.
     */
    protected void doHttpRequest(int pageNum) {

    }

    protected void doHttpRequest(boolean isRefresh) {

    }

    /**
     * 分割线
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
    }

    public RecyclerView.ItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManagerWrap(getContext());
    }

    /**
     * Once autoLoadMore has run, this is false even on the start page until the next doRefresh.
     * Completion then goes through loadMoreComplete instead of refreshComplete.
     */
    protected boolean isRefresh() {
        // The result is worked out from the current page at the moment of the call, so
        // setAdapterData and loadComplete must run before another request changes page.
        return isFirstPage() && !isAutoLoadMore;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.include_recyclerview_default_header_footer;
    }

    @Override
    public void setAdapterData(List list) {
        // Start-page results replace the list; later pages are appended. For example, with page 2
        // the list is passed to addMoreData.
        if (isFirstPage()) {
            setNewData(list);
            doDisableLoadMoreIfNotFullPage();
        } else {
            addMoreData(list);
        }
    }

    /**
     * 兼容刷新控件
     */
    protected void doDisableLoadMoreIfNotFullPage() {
        // This applies only in adapter mode: when the first page does not fill the screen, the
        // adapter hides its load-more footer.
        if (enabledUsedAdapterLoadMore()) {
            if (disableLoadMoreIfNotFullPage()) {
                mAdapter.disableLoadMoreIfNotFullPage();
            }
        }
    }

    @Override
    public void setNewData(@NonNull List list) {
        mAdapter.setData(list);
    }

    /**
     * 添加更多
     *
     * @param list 待添加的数据
     */
    @Override
    public void addMoreData(@NonNull List list) {
        mAdapter.addData(list);
    }


    /**
     * 新增。
     */
    public void addData(@NonNull List list) {
        mAdapter.addData(list);
    }

    /**
     * 新增。在指定的位置添加一组数据
     */
    public void addData(@IntRange(from = 0) int position, @NonNull List list) {
        mAdapter.addData(position, list);
    }

    /**
     * 新增。在指定的位置添加一个条目
     */
    public void addData(@IntRange(from = 0) int position, @NonNull Object object) {
        mAdapter.addData(position, object);
    }

    /**
     * 新增。添加一个条目
     */
    public void addData(@NonNull Object object) {
        mAdapter.addData(object);
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public boolean enabledUsedLoadMore() {
        return true;
    }

    /**
     * 判断分页不满足时候是否禁用了加载更多
     */
    @Override
    public boolean disableLoadMoreIfNotFullPage() {
        return true;
    }

    /**
     * 使用这个值开启或者关闭使用加载更多
     */
    public void enabledRefreshOrLoadMore(boolean enabled) {
        setEnableLoadMore(enabled);
        // refresh
        setEnableRefresh(enabled);
    }

    /**
     * 如果不需要增加LoadMoreView 设置false
     */
    protected boolean enabledUsedAdapterLoadMore() {
        return true;
    }

    @Override
    public void loadComplete() {
        isLoadMoreFail = false;
        hasData = true;
        // The completion goes to refresh or load-more according to the current page and the
        // auto-load flag, and then both gestures are turned back on.
        boolean isRefresh = isRefresh();
        if (isRefresh) {
            refreshComplete();
        } else {
            loadMoreComplete();
        }
        enabledRefreshOrLoadMore(true);
    }

    /**
     * 结束刷新或加载更多
     *
     * @param hasMore 为false时结束加载更多
     */
    public void loadComplete(boolean hasMore) {
        isLoadMoreFail = false;
        hasData = true;
        boolean isRefresh = isRefresh();
        if (isRefresh) {
            refreshComplete();
        } else {
            loadMoreComplete();
        }
        // With no more data, refresh is re-enabled, and load-more moves to its "no more data"
        // state instead of being enabled again; hasData ends up false.
        if (hasMore) {
            enabledRefreshOrLoadMore(true);
        } else {
            setEnableRefresh(true);
            loadMoreEnd();
        }
    }


    protected void refreshComplete() {
        // A refresh only finishes visibly when a refresh layout is bound; otherwise nothing
        // happens.
        if (isUsedRefreshAndLoadMore())
            mRefreshLayout.finishRefresh(true);
    }

    protected void loadMoreComplete() {
        // Adapter mode takes priority. The refresh layout is finished only when adapter load-more
        // is not used and a layout is bound.
        if (enabledUsedAdapterLoadMore()) {
            mAdapter.loadMoreComplete();
        } else if (isUsedRefreshAndLoadMore()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void loadMoreFail() {
        // The page is left unchanged so the next load-more retries it. Refresh is turned back on,
        // and the footer shows its failure state.
        isLoadMoreFail = true;
        setEnableRefresh(true);
        if (enabledUsedAdapterLoadMore()) {
            mAdapter.loadMoreFail();
        } else if (isUsedRefreshAndLoadMore()) {
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    @Override
    public void loadMoreEnd(boolean gone) {
        // The gone flag is passed to the adapter only; the refresh layout path ignores it.
        isLoadMoreFail = false;
        hasData = false;
        if (enabledUsedAdapterLoadMore()) {
            mAdapter.loadMoreEnd(gone);
        } else if (isUsedRefreshAndLoadMore()) {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Loading Holder
     */
    public void showLoadingHolder() {
        // Each holder method takes effect only when the adapter is a BaseMultiRecyclerAdapter; for
        // any other adapter the show and hide calls do nothing and the query methods return false.
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            ((BaseMultiRecyclerAdapter) getAdapter()).showLoading();
    }

    public boolean isExistLoadingHolder() {
        boolean existLoading = false;
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            existLoading = ((BaseMultiRecyclerAdapter) getAdapter()).hasLoading();
        return existLoading;
    }

    public void hideLoadingHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            ((BaseMultiRecyclerAdapter) getAdapter()).hideLoading();
    }

    /**
     * Error holder start
     */
    public void showNetErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            ((BaseMultiRecyclerAdapter) getAdapter()).showNetError();
    }

    /**
     * Error holder
     */
    public boolean isExistNetErrorHolder() {
        boolean existNetError = false;
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            existNetError = ((BaseMultiRecyclerAdapter) getAdapter()).hasNetError();
        return existNetError;
    }

    public void hideNetErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            ((BaseMultiRecyclerAdapter) getAdapter()).hideNetError();
    }

    /**
     * Empty holder
     */
    public void showEmptyHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            ((BaseMultiRecyclerAdapter) getAdapter()).showEmpty();
    }

    public boolean isExistEmptyHolder() {
        boolean existEmpty = false;
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            existEmpty = ((BaseMultiRecyclerAdapter) getAdapter()).hasEmpty();
        return existEmpty;
    }

    public void hideEmptyHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            ((BaseMultiRecyclerAdapter) getAdapter()).hideEmpty();
    }

    /**
     * show 加载错误 holder
     */
    public void showLoadErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            ((BaseMultiRecyclerAdapter) getAdapter()).showLoadError();
    }

    public boolean isExistLoadErrorHolder() {
        boolean existLoadError = false;
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            existLoadError = ((BaseMultiRecyclerAdapter) getAdapter()).hasLoadError();
        return existLoadError;
    }

    public void hideLoadErrorHolder() {
        if (getAdapter() instanceof BaseMultiRecyclerAdapter)
            ((BaseMultiRecyclerAdapter) getAdapter()).hideLoadError();
    }

}
