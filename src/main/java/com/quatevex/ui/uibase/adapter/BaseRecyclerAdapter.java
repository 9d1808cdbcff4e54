/*
 * Adapter base that maps adapter positions to data indexes across a header slot, the data and an
 * optional load-more footer. The footer exists only while a load-more listener is set, load more
 * is enabled, it wasn't ended with gone, and the data is non-empty. Load-more progress lives in
 * mLoading and the state helper: binding the footer in STATE_NONE fires one request, and another
 * can't start until the caller reports complete, fail or end. Header and footer rows span the full
 * width in grid and staggered layouts.
 */
package com.quatevex.ui.uibase.adapter;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.quatevex.ui.uibase.adapter.recycler.bean.IExpandable;
import com.quatevex.ui.uibase.adapter.recycler.loadmore.LoadMoreState;
import com.quatevex.ui.uibase.adapter.recycler.loadmore.LoadMoreStateHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器基类。
 *
 * <p>布局位置依次为：头部（所有头部 View 放在同一个纵向 LinearLayout 里，占 1 个位置）、数据条目、
 * 加载更多的底部条目。数据条目的下标 = 布局位置 - {@link #getHeaderLayoutCount()}。</p>
 *
 * <p>子类重写 {@link #createBaseViewHolder(ViewGroup)}，多类型时重写 {@link #getMultiItemViewType(int)}
 * 与 {@link #onCreateMultiViewHolder(ViewGroup, int)}；Holder 在 {@link BaseViewHolder#updateView(Object, int)}
 * 里绑定数据。</p>
 *
 * <p>加载更多：{@link #setOnLoadMoreListener(RequestLoadMoreListener, RecyclerView)} 打开后，底部条目被绑定时
 * 回调 {@link RequestLoadMoreListener#onLoadMoreRequested()}，请求结束后调用 {@link #loadMoreComplete()}、
 * {@link #loadMoreFail()} 或 {@link #loadMoreEnd(boolean)}。</p>
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * 头部、加载更多的固定视图类型
     */
    public static final int HEADER_VIEW = 0x00000111;
    /**
     * Subclasses must return other values from getMultiItemViewType, or their items would be
     * treated as header or footer.
     */
    public static final int LOADING_VIEW = 0x00000222;

    /**
     * The list passed to setData is kept as is, not copied; null is treated as empty everywhere.
     */
    protected List<T> mData;
    /**
     * Filled from the RecyclerView or from the parent in onCreateViewHolder; null before the
     * adapter is attached.
     */
    protected Context mContext;

    private RecyclerView mRecyclerView;
    /**
     * Created on the first addHeaderView and reused; it takes a position only while it has
     * children.
     */
    private LinearLayout mHeaderLayout;

    private OnItemHolderClickListener mOnItemHolderClickListener;
    private OnItemHolderLongClickListener mOnItemHolderLongClickListener;
    private OnItemChildHolderClickListener mOnItemChildHolderClickListener;
    private OnItemChildHolderLongClickListener mOnItemChildHolderLongClickListener;
    private OnItemChildClickEventListener mOnItemChildClickEventListener;

    // ==================================================== load more
    private LoadMoreStateHelper mLoadMoreView = new LoadMoreState();
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable = false;
    /**
     * True from the moment a request fires until complete, fail or end is reported; blocks further
     * requests meanwhile.
     */
    private boolean mLoading = false;
    /**
     * Set by loadMoreEnd(true) to hide the footer; only setData clears it.
     */
    private boolean mLoadEndGone = false;

    public BaseRecyclerAdapter() {
    }

    // ==================================================== data

    @Nullable
    public List<T> getData() {
        return mData;
    }

    /**
     * 设置新的数据（保存传入的集合本身），并重置加载更多的状态
     */
    public void setData(@Nullable List<T> data) {
        // Resetting means a footer hidden by loadMoreEnd(true) comes back, and its next bind
        // requests again.
        mData = data;
        mLoading = false;
        mLoadEndGone = false;
        mLoadMoreView.setState(LoadMoreStateHelper.STATE_NONE);
        notifyDataSetChanged();
    }

    private List<T> ensureData() {
        // Lets add calls work after setData(null).
        if (mData == null) {
            mData = new ArrayList<>();
        }
        return mData;
    }

    public void addData(@NonNull T data) {
        ensureData().add(data);
        // With a header and 4 earlier items, the new item is data index 4 at position 5.
        notifyItemInserted(mData.size() - 1 + getHeaderLayoutCount());
        // Passing the count added lets the check below detect that the list was empty before.
        compatibilityDataSizeChanged(1);
    }

    public void addData(@IntRange(from = 0) int position, @NonNull T data) {
        ensureData().add(position, data);
        notifyItemInserted(position + getHeaderLayoutCount());
        compatibilityDataSizeChanged(1);
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        ensureData().addAll(newData);
        // Start is the first new item's position: 3 old plus 2 new with a header inserts positions
        // 4 and 5.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    public void addData(@IntRange(from = 0) int position, @NonNull Collection<? extends T> newData) {
        ensureData().addAll(position, newData);
        notifyItemRangeInserted(position + getHeaderLayoutCount(), newData.size());
        compatibilityDataSizeChanged(newData.size());
    }

    /**
     * 移除数据下标为 position 的条目
     */
    public void remove(@IntRange(from = 0) int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        int layoutPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(layoutPosition);
        // Passing 0 triggers a full refresh when the list just became empty, since the footer
        // disappears then too.
        compatibilityDataSizeChanged(0);
        // Rebinds every item after the removed one so holders get their shifted data index.
        notifyItemRangeChanged(layoutPosition, mData.size() - position);
    }

    /**
     * 数据从空变为非空（或相反）时底部加载条目也随之出现或消失，整体刷新一次
     */
    private void compatibilityDataSizeChanged(int size) {
        int dataSize = mData == null ? 0 : mData.size();
        // size is the count just added (0 after a removal); equality means the list was empty
        // before, e.g. adding 3 to an empty list gives 3 == 3.
        if (dataSize == size) {
            notifyDataSetChanged();
        }
    }

    /**
     * @param position 数据下标
     * @return 越界时返回 null
     */
    @Nullable
    public T getItem(@IntRange(from = 0) int position) {
        if (mData != null && position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public int getDataCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * 找到条目所在的分组（IExpandable，且其子条目里包含该条目）的数据下标，没有时返回 -1
     */
    public int getParentPosition(@NonNull T item) {
        if (mData == null || item == null) {
            return -1;
        }
        // indexOf uses equals and finds the first match; a missing item gives -1 and the loop is
        // skipped.
        int position = mData.indexOf(item);
        // Returns the nearest earlier IExpandable whose sub items contain the item.
        for (int i = position - 1; i >= 0; i--) {
            T temp = mData.get(i);
            if (temp instanceof IExpandable) {
                List subItems = ((IExpandable) temp).getSubItems();
                if (subItems != null && subItems.contains(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    // ==================================================== header

    /**
     * @return 有头部时为 1，否则为 0
     */
    public int getHeaderLayoutCount() {
        // An empty header layout counts as no header, so removing every header view drops the
        // slot.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public int addHeaderView(View header) {
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int childCount = mHeaderLayout.getChildCount();
        // Out-of-range indexes, the default -1 included, append at the end.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        ViewParent parent = header.getParent();
        // A view can have only one parent, so it is detached first.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(header);
        }
        mHeaderLayout.addView(header, index);
        // Only the first header inserts the slot at position 0; later ones grow the layout in
        // place without notifying.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
        return index;
    }

    /**
     * 设置（替换）第一个头部 View
     */
    public int setHeaderView(View header) {
        return setHeaderView(header, 0);
    }

    public int setHeaderView(View header, int index) {
        // Indexes past the last header append through addHeaderView.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index) {
            return addHeaderView(header, index);
        }
        if (mHeaderLayout.getChildAt(index) == header) {
            return index;
        }
        mHeaderLayout.removeViewAt(index);
        ViewParent parent = header.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(header);
        }
        // The header slot already exists, so no adapter notification is needed.
        mHeaderLayout.addView(header, index);
        return index;
    }

    // ==================================================== recycler view

    /**
     * 把适配器设置给 RecyclerView，并记住它
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Skips re-setting the adapter when already bound to this view.
        if (getRecyclerView() == recyclerView && recyclerView.getAdapter() == this) {
            return;
        }
        setRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
        recyclerView.setAdapter(this);
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A view given earlier through bindToRecyclerView or setOnLoadMoreListener is kept.
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridManager.getSpanSizeLookup();
            // Wraps the existing lookup so header and footer rows span all columns while data rows
            // keep their old span, or 1 without one.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFixedViewType(getItemViewType(position))) {
                        return gridManager.getSpanCount();
                    }
                    return oldLookup == null ? 1 : oldLookup.getSpanSize(position);
                }
            });
        }
    }

    // ==================================================== view types

    @Override
    public int getItemCount() {
        // Example: a header, 10 items and a visible footer give 12.
        return getHeaderLayoutCount() + getDataCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headerCount;
        if (dataPosition < getDataCount()) {
            return getMultiItemViewType(dataPosition);
        }
        // Positions at or past header plus data count are the footer.
        return LOADING_VIEW;
    }

    /**
     * @param position 数据下标
     * @return 数据条目的视图类型，默认 0
     */
    protected int getMultiItemViewType(int position) {
        return 0;
    }

    /**
     * 头部、加载更多这些不是数据条目的视图类型
     */
    protected boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == LOADING_VIEW;
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                // The one header layout is reused for each new header holder, so it is detached
                // from any earlier parent first.
                ViewParent headerParent = mHeaderLayout.getParent();
                if (headerParent instanceof ViewGroup) {
                    ((ViewGroup) headerParent).removeView(mHeaderLayout);
                }
                holder = (K) new BaseViewHolder(mHeaderLayout);
                break;
            case LOADING_VIEW:
                holder = getLoadingView(parent);
                break;
            default:
                holder = onCreateMultiViewHolder(parent, viewType);
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    /**
     * 按视图类型创建 Holder，默认交给 {@link #createBaseViewHolder(ViewGroup)}
     */
    protected K onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent);
    }

    /**
     * 创建数据条目的 Holder
     */
    protected abstract K createBaseViewHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                // Shows the current load state, then may fire a request if the state is
                // STATE_NONE.
                mLoadMoreView.applyState(holder);
                autoLoadMoreWhenBind();
                break;
            default:
                // Adapter position minus the header slot gives the data index passed to
                // subclasses.
                updateView(holder, position - getHeaderLayoutCount());
                break;
        }
    }

    /**
     * 绑定数据条目
     *
     * @param position 数据下标
     */
    protected void updateView(K holder, int position) {
        // getItem returns null for an out-of-range index, so a holder can receive null.
        holder.updateView(getItem(position), position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull K holder) {
        super.onViewAttachedToWindow(holder);
        if (isFixedViewType(holder.getItemViewType())) {
            // Grid layouts are covered by the span lookup; this handles staggered ones.
            setFullSpan(holder);
        }
        holder.viewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull K holder) {
        super.onViewDetachedFromWindow(holder);
        holder.viewDetachedFromWindow();
    }

    @Override
    public void onViewRecycled(@NonNull K holder) {
        super.onViewRecycled(holder);
    }

    /**
     * 瀑布流里让该条目占满一整行
     */
    protected void setFullSpan(K holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    // ==================================================== load more

    private int getLoadMoreViewCount() {
        // E.g. an empty data list never shows the footer, even with load more enabled.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mLoadEndGone) {
            return 0;
        }
        return getDataCount() == 0 ? 0 : 1;
    }

    private int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + getDataCount();
    }

    private K getLoadingView(ViewGroup parent) {
        // Built from the layout resource supplied by the load-more state helper.
        final K holder = (K) new BaseViewHolder(parent, mLoadMoreView.getLayoutRes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载失败时点击底部重试
                if (mLoadMoreView.getState() == LoadMoreStateHelper.STATE_LOAD_FAIL) {
                    // Does nothing while a request is already marked as loading.
                    autoLoadMore();
                }
            }
        });
        return holder;
    }

    /**
     * 打开加载更多，并记住 RecyclerView（用于判断是否满一屏）
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        // Resets mLoading but not the footer state or mLoadEndGone; an existing RecyclerView
        // reference is kept.
        mRequestLoadMoreListener = requestLoadMoreListener;
        mLoadMoreEnable = true;
        mLoading = false;
        if (getRecyclerView() == null) {
            setRecyclerView(recyclerView);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        // Compares footer visibility before and after so only a real change is notified; with no
        // listener both counts are 0.
        int oldCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else if (oldCount == 0 && newCount == 1) {
            // A reappearing footer starts in STATE_NONE, so binding it triggers a request.
            mLoadMoreView.setState(LoadMoreStateHelper.STATE_NONE);
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    private void autoLoadMoreWhenBind() {
        // Binding happens often; mLoading and the STATE_NONE check below limit it to one request
        // per load cycle.
        if (getLoadMoreViewCount() == 0 || mLoading) {
            return;
        }
        if (mLoadMoreView.getState() != LoadMoreStateHelper.STATE_NONE) {
            return;
        }
        mLoadMoreView.setState(LoadMoreStateHelper.STATE_LOADING);
        // Set synchronously so a rebind before the posted request runs does not fire a second one.
        mLoading = true;
        // 不能在绑定过程中改动数据，回调放到下一帧
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (mRequestLoadMoreListener != null) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        };
        if (getRecyclerView() != null) {
            getRecyclerView().post(request);
        } else {
            // Without a RecyclerView the request runs immediately, inside the bind.
            request.run();
        }
    }

    /**
     * 立即发起一次加载更多
     */
    public void autoLoadMore() {
        // Unlike the bind path, this ignores footer visibility and state, so it also retries after
        // a failure.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable || mLoading) {
            return;
        }
        mLoading = true;
        mLoadMoreView.setState(LoadMoreStateHelper.STATE_LOADING);
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getLoadMoreViewPosition());
        }
        mRequestLoadMoreListener.onLoadMoreRequested();
    }

    /**
     * 本次加载更多完成，还有下一页
     */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            // Cleared even without a footer so the next request can fire.
            mLoading = false;
            return;
        }
        mLoading = false;
        // Back to STATE_NONE so the next bind of the footer requests the next page.
        mLoadMoreView.setState(LoadMoreStateHelper.STATE_NONE);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreFail() {
        mLoading = false;
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Binding won't retry from this state; only a footer click does.
        mLoadMoreView.setState(LoadMoreStateHelper.STATE_LOAD_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * 没有更多数据了
     *
     * @param gone true 时去掉底部条目，false 时底部显示“没有更多”
     */
    public void loadMoreEnd(boolean gone) {
        mLoading = false;
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        if (gone) {
            int position = getLoadMoreViewPosition();
            // The footer stays out until setData resets this; setEnableLoadMore cannot bring it
            // back.
            mLoadEndGone = true;
            notifyItemRemoved(position);
        } else {
            // The bind path never turns STATE_LOAD_END into a request.
            mLoadMoreView.setState(LoadMoreStateHelper.STATE_LOAD_END);
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * 数据不满一屏时关闭加载更多；需要先 bindToRecyclerView 或 setOnLoadMoreListener 传入 RecyclerView
     */
    public void disableLoadMoreIfNotFullPage() {
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        // Hides the footer, then re-enables it only if the items fill the screen after layout.
        setEnableLoadMore(false);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (isFullPage(recyclerView)) {
                    setEnableLoadMore(true);
                }
            }
        });
    }

    private boolean isFullPage(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            // Full when the last or the first item is not completely visible; e.g. 8 items all on
            // screen from position 0 is not full. GridLayoutManager takes this path too; other
            // managers count as full.
            return linearManager.findLastCompletelyVisibleItemPosition() + 1 != getItemCount()
                    || linearManager.findFirstCompletelyVisibleItemPosition() != 0;
        }
        return true;
    }

    // ==================================================== listeners

    public void setOnItemHolderClickListener(OnItemHolderClickListener listener) {
        mOnItemHolderClickListener = listener;
    }

    public OnItemHolderClickListener getOnItemHolderClickListener() {
        return mOnItemHolderClickListener;
    }

    public OnItemHolderLongClickListener getOnItemHolderLongClickListener() {
        return mOnItemHolderLongClickListener;
    }

    public void setOnItemChildHolderClickListener(OnItemChildHolderClickListener listener) {
        mOnItemChildHolderClickListener = listener;
    }

    public OnItemChildHolderClickListener getOnItemChildHolderClickListener() {
        return mOnItemChildHolderClickListener;
    }

    public OnItemChildHolderLongClickListener getOnItemChildHolderLongClickListener() {
        return mOnItemChildHolderLongClickListener;
    }

    public OnItemChildClickEventListener getOnItemChildClickEventListener() {
        return mOnItemChildClickEventListener;
    }

    /**
     * 条目点击
     */
    public interface OnItemHolderClickListener<T, K extends BaseViewHolder> {
        void onItemClick(K holder, T item, View view, int position);
    }

    /**
     * 条目长按，返回 true 表示消费了长按
     */
    public interface OnItemHolderLongClickListener<T, K extends BaseViewHolder> {
        boolean onItemLongClick(K holder, T item, View view, int position);
    }

    /**
     * 条目内子 View 的点击（Holder 里 addOnClickListener 登记的 id）
     */
    public interface OnItemChildHolderClickListener<T, K extends BaseViewHolder> {
        void onItemChildClick(K holder, T item, View view, int position);
    }

    /**
     * 条目内子 View 的长按（Holder 里 addOnLongClickListener 登记的 id）
     */
    public interface OnItemChildHolderLongClickListener<T, K extends BaseViewHolder> {
        void onItemChildLongClick(K holder, T item, View view, int position);
    }

    /**
     * Holder 通过 onClickEvent 发出的自定义点击事件
     */
    public interface OnItemChildClickEventListener<T, K extends BaseViewHolder> {
        void onClickEvent(K holder, T item, View view, int position, int viewType, Map<String, Object> map);
    }

    /**
     * 加载更多
     */
    public interface RequestLoadMoreListener {
        /**
         * Each request must end in loadMoreComplete, loadMoreFail or loadMoreEnd, or mLoading
         * stays true and no further request fires.
         */
        void onLoadMoreRequested();
    }
}
