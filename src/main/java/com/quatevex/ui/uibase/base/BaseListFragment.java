/*
 * Drives a paged, pull-to-refresh list inside a fragment. bindView creates the subclass's adapter
 * and attaches it to the RecyclerView. When a SmartRefreshLayout is present, it also wires the
 * refresh gesture and either the adapter's or the layout's load-more trigger. Both triggers reach
 * getHttpRequest, which calls the two doHttpRequest hooks a subclass overrides. The subclass
 * reports back through setAdapterData and loadComplete, loadMoreFail or loadMoreEnd, which finish
 * the running indicator and re-enable the gestures switched off during the request. The page
 * counter advances only after a successful load-more.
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

/**
 * 列表处理界面
 */

public abstract class BaseListFragment<A extends BaseRecyclerAdapter, T extends BasePresenter> extends BaseFragment <T> implements IBaseListView <A> {
    /**
     * Set by loadMoreFail and cleared by loadComplete or loadMoreEnd; while set, the next
     * load-more retries the same page instead of advancing.
     */
    private boolean isLoadMoreFail;
    /**
     * True until the first request of any kind goes out, so a load-more fired before that asks for
     * the current page instead of skipping it.
     */
    private boolean isFirstRequest = true;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Current page number; starts at startPage() and is moved by bindView, doRefresh,
     * doLoadMoreData and resetPage.
     */
    private int page;
    private boolean hasData = true;
    private A mAdapter;
    /**
     * Set only by autoLoadMore and cleared by doRefresh; while set, isRefresh reports false even
     * on the first page.
     */
    private boolean isAutoLoadMore = false;

    /**
     * 获取列表
     *
     * @return RecyclerView对象
     */
    public final RecyclerView getRecyclerView() { return mRecyclerView; }

    public final SmartRefreshLayout getSmartRefreshLayout() { return mRefreshLayout; }

    @Override
    public final A getAdapter() { return mAdapter; }

    /**
     * 初始化界面
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void initView( View view, @Nullable Bundle savedInstanceState ) {
        // Views already bound by an earlier bindView call take precedence over the id lookup, so a
        // subclass can bind its own views before initView runs.
        RecyclerView recyclerView = getRecyclerView();
        if(recyclerView == null) {
            recyclerView = view.findViewById( R.id.recyclerView );
        }
        SmartRefreshLayout mRefreshLayout = getSmartRefreshLayout();
        if(mRefreshLayout == null) {
            mRefreshLayout = view.findViewById( R.id.refreshLayout );
        }
        // Without a RecyclerView nothing is bound, and getAdapter keeps returning null.
        if(recyclerView != null) {
            bindView( recyclerView, mRefreshLayout );
        }
    }

    /**
     * 绑定RecyclerView
     *
     * @param recyclerView 列表
     */
    public void bindView( RecyclerView recyclerView ) {
        // Without a refresh layout, setRefreshAndLoadMore returns at once, so neither
        // pull-to-refresh nor any load-more trigger is set up, and autoRefresh does nothing.
        bindView( recyclerView, null );
    }

    /**
     * 绑定RecyclerView，SmartRefreshLayout
     *
     * @param recyclerView  列表
     * @param refreshLayout 下拉或者加载更多对象
     */
    public void bindView( RecyclerView recyclerView, SmartRefreshLayout refreshLayout ) {
        this.mRecyclerView = recyclerView;
        this.mRefreshLayout = refreshLayout;
        // 初始化页码
        page = startPage();
        // The adapter must exist before it can bind, and the layout manager is set on the
        // RecyclerView before the adapter is bound to it.
        mAdapter = initRecyclerAdapter();
        mRecyclerView.setLayoutManager( getLayoutManager() );
        mAdapter.bindToRecyclerView( mRecyclerView );
        setRefreshAndLoadMore();
    }

    /***
     * 是否使用下拉刷新和加载更多功能
     * @return
     */
    private boolean isUsedRefreshAndLoadMore() {
        return mRefreshLayout != null;
    }

    /**
     * 默认覆盖的布局
     */
    @Override
    public int getCoverStatusLayoutResId() { return R.id.refreshLayout; }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        if(!isUsedRefreshAndLoadMore()) return;
        getSmartRefreshLayout().autoRefresh();
    }

    /**
     * 自动加载更多(请不要用)
     */
    @Deprecated
    protected void autoLoadMore() {
        // Marks the coming load as not a refresh, so loadComplete routes through loadMoreComplete
        // even on the first page.
        isAutoLoadMore = true;
        if(enabledUsedAdapterLoadMore()) {
            getAdapter().autoLoadMore();
        }else {
            getSmartRefreshLayout().setEnableLoadMore( true );
            getSmartRefreshLayout().setEnableAutoLoadMore( true );
        }
    }

    /**
     * 设置下拉或者加载更多
     */
    private void setRefreshAndLoadMore() {
        if(!isUsedRefreshAndLoadMore()) return;
        mRefreshLayout.setEnableScrollContentWhenLoaded( true );  //是否在加载完成时滚动列表显示新的内容
        // The disableLoadMoreIfNotFullPage value is passed as whether load-more may run when the
        // content does not fill the view.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull( disableLoadMoreIfNotFullPage() );
        // Both enables go through the helpers so the enabledUsedRefresh and enabledUsedLoadMore
        // overrides are applied.
        setEnableRefresh( true );
        setRefreshListener();
        setEnableLoadMore( true );
        setLoadLoadMoreListener();
    }

    /**
     * 是否是首页
     *
     * @return 是首页
     */
    protected boolean isFirstPage() {
        // Compares with startPage(), so with the default start of 1 the request for page 1 counts
        // as the first page.
        return getPage() == startPage();
    }

    /**
     * 设置下拉回调
     */
    private void setRefreshListener() {
        mRefreshLayout.setOnRefreshListener( new OnRefreshListener() {
            @Override
            public void onRefresh( @NonNull RefreshLayout refreshLayout ) {
                doRefresh();
            }
        } );
    }

    /**
     * 设置是否开启下拉刷新
     */
    private void setEnableRefresh( boolean enable ) {
        if(!isUsedRefreshAndLoadMore()) return;
        // Bitwise & on booleans evaluates both sides; refresh is on only if the subclass allows it
        // and the caller enables it.
        mRefreshLayout.setEnableRefresh( enabledUsedRefresh() & enable );
    }

    /**
     * 设置是否开启加载更多
     */
    private void setEnableLoadMore( boolean enable ) {
        if(!isUsedRefreshAndLoadMore()) return;
        // Exactly one load-more mechanism can be on: the one not chosen is always switched off, so
        // both cannot fire for the same scroll.
        if(enabledUsedAdapterLoadMore()) { // 使用Adapter的加载更多
            mRefreshLayout.setEnableLoadMore( false );
            mAdapter.setEnableLoadMore( enabledUsedLoadMore() & enable );
        }else {// 使用SmartRefreshLayout的加载更多
            mRefreshLayout.setEnableLoadMore( enabledUsedLoadMore() & enable );
            mAdapter.setEnableLoadMore( false );
        }
    }

    /**
     * 设置加载更多监听
     */
    private void setLoadLoadMoreListener() {
        if(enabledUsedAdapterLoadMore()) {// 使用Adapter的加载更多
            // If the subclass disables load-more, no adapter listener is installed; the
            // SmartRefreshLayout branch installs its listener anyway and relies on
            // setEnableLoadMore to keep it off.
            if(enabledUsedLoadMore()) {
                mAdapter.setOnLoadMoreListener( new BaseRecyclerAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        doLoadMoreData();
                    }
                }, mRecyclerView );
            }
        }else { // 使用SmartRefreshLayout的加载更多
            mRefreshLayout.setOnLoadMoreListener( new OnLoadMoreListener() {
                @Override
                public void onLoadMore( @NonNull RefreshLayout refreshLayout ) {
                    doLoadMoreData();
                }
            } );
        }
    }

    /**
     * 下拉刷新请求
     */
    protected void doRefresh() {
        isAutoLoadMore = false;
        // The page is reset before the request, so isRefresh inside getHttpRequest sees the first
        // page. Load-more stays off until a completion call re-enables it.
        getHttpRequest( this.page = startPage() );
        setEnableLoadMore( false );
    }

    /***
     * 加载更多数据
     */
    protected void doLoadMoreData() {
        int page;
        // Example with startPage 1: the initial request loads 1, and a successful load-more asks
        // for 2. If page 2 fails, loadMoreFail sets the flag and the next attempt asks for 2
        // again. After loadComplete, the following load-more asks for 3.
        if(!isLoadMoreFail && !isFirstRequest) {// 上次成功，page自增
            page = ++this.page;
        }else {// 重新请求当前页
            page = this.page;
        }
        getHttpRequest( page );
        // Refresh stays off while the load-more request runs, so the two requests cannot overlap.
        setEnableRefresh( false );
    }

    /**
     * 重置页码
     */
    public void resetPage( int page ) {
        // Only the counter changes; the failure and first-request flags keep their values.
        this.page = page;
    }

    /**
     * 执行请求
     */
    @Override
    public void doHttpRequest() {
        try {
            // Requests the current page without resetting it, and blocks both gestures until the
            // subclass reports completion.
            getHttpRequest( page );
            setEnableLoadMore( false );
            setEnableRefresh( false );
        }catch(Throwable e) {
            e.printStackTrace();
        }
    }

    private void getHttpRequest( int page ) {
        // Both hooks are called in turn, so a subclass overrides whichever suits it. isRefresh
        // reads the page field as the caller already set it.
        isFirstRequest = false;
        doHttpRequest( page );
        doHttpRequest( isRefresh() );
    }

    /**
     * 分页开始页
     *
     * @return 返回开始页，默认返回的是1
     */
    protected int startPage() {
        // bindView and doRefresh both reset the page to this value, so a subclass whose paging
        // counts from 0 overrides it.
        return 1;
    }

    /**
     * 子类的Adapter需要重写的
     *
     * @return 返回A的子类
     */
    abstract public A initRecyclerAdapter();

    /**
     * 是否使用Adapter加载更多
     *
     * @return true 使用  默认true
     */
    protected boolean enabledUsedAdapterLoadMore() { return true; }

    /**
     * 是否启用下拉刷新
     *
     * @return false 不启用，默认true
     */
    @Override
    public boolean enabledUsedRefresh() {
        return true;
    }

    /**
     * 是否启用加载更多
     *
     * @return false 不启用，默认true
     */
    @Override
    public boolean enabledUsedLoadMore() {
        return true;
    }

    /**
     * 当不够一页的时候，是否启用加载回调
     */
    @Override
    public boolean disableLoadMoreIfNotFullPage() {
        return true;
    }

    /**
     * 请求数据
     *
     * @param page 请求的页码
     */
    protected void doHttpRequest( int page ) { }

    /**
     * 请求数据
     *
     * @param isRefresh 是否为刷新
     */
    protected void doHttpRequest( boolean isRefresh ) { }

    /**
     * 默认的条目分割布局
     *
     * @return ItemDecoration
     */
    private RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration( getContext(), DividerItemDecoration.VERTICAL );
    }

    /**
     * 动画
     *
     * @return ItemAnimator
     */
    public RecyclerView.ItemAnimator getItemAnimator() {
        return new DefaultItemAnimator();
    }

    /**
     * 获取layoutManager
     *
     * @return LayoutManager
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManagerWrap( getContext() );
    }

    /**
     * 是否是刷新
     *
     * @return true 是
     */
    protected boolean isRefresh() {
        // On the first page a request counts as a refresh unless autoLoadMore has set its flag.
        return isFirstPage() && !isAutoLoadMore;
    }

    /**
     * 布局资源
     *
     * @return 默认带refreshlayout包裹的RecyclerView
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.include_recyclerview_default_header_footer;
    }

    /**
     * 设置列表数据
     *
     * @param data 列表数据
     */
    @Override
    public void setAdapterData( List data ) {
        // On the first page the list is replaced, otherwise the data is appended.
        if(isFirstPage()) {
            setNewData( data );
            // After the first page is set, the adapter may switch off load-more when the items do
            // not fill the view; this applies only to adapter load-more.
            doDisableLoadMoreIfNotFullPage();
        }else {
            addMoreData( data );
        }
    }

    protected void doDisableLoadMoreIfNotFullPage() {
        if(enabledUsedAdapterLoadMore() && disableLoadMoreIfNotFullPage()) {
            mAdapter.disableLoadMoreIfNotFullPage();
        }
    }

    /**
     * 重新设置列表
     *
     * @param data 列表
     */
    @Override
    public void setNewData( @NonNull List data ) {
        mAdapter.setData( data );
    }

    /**
     * 添加多条列表
     *
     * @param data 列表
     */
    @Override
    public void addMoreData( @NonNull List data ) {
        mAdapter.addData( data );
    }

    /**
     * 添加多条列表
     *
     * @param data 列表
     */
    public void addData( @NonNull List data ) {
        mAdapter.addData( data );
    }

    /**
     * 添加多条列表
     *
     * @param data 列表
     */
    public void addData( @IntRange(from = 0) int position, @NonNull List data ) {
        mAdapter.addData( position, data );
    }

    /**
     * 添加单条
     *
     * @param item 列表
     */
    public void addData( @IntRange(from = 0) int position, @NonNull Object item ) {
        mAdapter.addData( position, item );
    }

    /**
     * 添加单条
     *
     * @param item 列表
     */
    public void addData( @NonNull Object item ) {
        mAdapter.addData( item );
    }

    /**
     * 获取页码，多用于页码提交网络请求
     */
    @Override
    public int getPage() {
        return page;
    }

    /**
     * 开启下拉刷新和加载更多
     *
     * @param enabled true 开启
     */
    public void enabledRefreshOrLoadMore( boolean enabled ) {
        setEnableLoadMore( enabled );
        setEnableRefresh( enabled );
    }

    /**
     * 数据加载完毕，结束下拉刷新或加载更多，并开启二者
     * 成功结束加载
     */
    @Override
    public void loadComplete() {
        isLoadMoreFail = false;
        hasData = true;
        // Whether the refresh or the load-more indicator is finished depends on isRefresh at call
        // time, that is on the page currently stored.
        if(isRefresh()) { // 下拉刷新完成
            refreshComplete();
        }else { // 加载更多完成
            loadMoreComplete();
        }
        enabledRefreshOrLoadMore( true );
    }

    /**
     * 成功结束加载
     *
     * @param hasData 当为true是，下拉和和加载更多都开启（如果开启了的话）
     *                当为false时，开启下拉，关闭加载更多并显示“全部加载完毕”
     */
    public void loadComplete( boolean hasData ) {
        isLoadMoreFail = false;
        // The argument only chooses what is re-enabled: when it is false, loadMoreEnd marks the
        // list as exhausted and only refresh is turned back on.
        this.hasData = true;
        if(isRefresh()) { // 下拉刷新完成
            refreshComplete();
        }else { // 加载更多完成
            loadMoreComplete();
        }

        if(hasData) {
            enabledRefreshOrLoadMore( true );
        }else {
            setEnableRefresh( true );
            loadMoreEnd();
        }
    }

    /**
     * 下拉刷新完毕
     */
    protected void refreshComplete() { if(isUsedRefreshAndLoadMore()) mRefreshLayout.finishRefresh( true ); }

    /**
     * 加载更多结束
     */
    protected void loadMoreComplete() {
        // Adapter load-more is checked first, matching setEnableLoadMore; with neither mechanism
        // in use, nothing is finished.
        if(enabledUsedAdapterLoadMore()) { // 使用了adapter的加载更多
            mAdapter.loadMoreComplete();
        }else if(isUsedRefreshAndLoadMore()) { // 使用SmartRefreshLayout的加载更多
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void loadMoreFail() {
        isLoadMoreFail = true;
        // Refresh is re-enabled while load-more is left in the failed state, and the retry
        // requests the same page.
        setEnableRefresh( true );
        if(enabledUsedAdapterLoadMore()) { // 使用了adapter的加载更多
            mAdapter.loadMoreFail();
        }else if(isUsedRefreshAndLoadMore()) { // 使用SmartRefreshLayout的加载更多
            mRefreshLayout.finishLoadMore( false );// 传入false表示加载失败
        }
    }

    /**
     * 加载更多结束，全部加载完成
     */
    @Override
    public void loadMoreEnd() {
        loadMoreEnd( false );
    }

    /**
     * 加载更多结束，全部加载完成
     */
    @Override
    public void loadMoreEnd( boolean gone ) {
        // Clears the failure flag so a later load-more after a refresh advances normally.
        isLoadMoreFail = false;
        hasData = false;
        if(enabledUsedAdapterLoadMore()) { // 使用了adapter的加载更多
            mAdapter.loadMoreEnd( gone );
        }else if(isUsedRefreshAndLoadMore()) {// 使用SmartRefreshLayout的加载更多
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void showLoadingHolder() {
        // The loading, net-error, empty and load-error holder methods here act only when the
        // adapter is a BaseMultiRecyclerAdapter; otherwise show and hide do nothing and the checks
        // return false.
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showLoading();
        }
    }

    public boolean isExistLoadingHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasLoading();
        }
        return false;
    }

    public void hideLoadingHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideLoading();
        }
    }

    public void showNetErrorHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showNetError();
        }
    }

    public boolean isExistNetErrorHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasNetError();
        }
        return false;
    }

    public void hideNetErrorHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideNetError();
        }
    }

    public void showEmptyHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showEmpty();
        }
    }

    public boolean isExistEmptyHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasEmpty();
        }
        return false;
    }

    public void hideEmptyHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideEmpty();
        }
    }

    public void showLoadErrorHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).showLoadError();
        }
    }

    public boolean isExistLoadErrorHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            return ((BaseMultiRecyclerAdapter) getAdapter()).hasLoadError();
        }
        return false;
    }

    public void hideLoadErrorHolder() {
        if(getAdapter() instanceof BaseMultiRecyclerAdapter) {
            ((BaseMultiRecyclerAdapter) getAdapter()).hideLoadError();
        }
    }
}
