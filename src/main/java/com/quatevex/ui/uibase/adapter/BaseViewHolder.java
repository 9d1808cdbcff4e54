/*
 * Generic RecyclerView holder that routes item and child-view clicks to listeners held by a
 * BaseRecyclerAdapter, caches child-view lookups, and sends every caught Throwable through one
 * handler. Construction inflates or takes the item view, creates the id sets and the cache, and
 * binds item click and long-click before calling the initView hook. The adapter is attached later
 * through setAdapter, so every callback first checks for it. Click positions are layout positions
 * minus the adapter's header count, and items are fetched from the adapter by that shifted
 * position.
 */
package com.quatevex.ui.uibase.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quatevex.ui.uibase.constant.ConstantFlags;
import com.quatevex.ui.uibase.exception.SzyUiBaseCatchException;
import com.quatevex.ui.uibase.utils.LogUtils;
import com.quatevex.ui.uibase.utils.UIBaseConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Cache of child views keyed by id, filled lazily by getView.
     */
    private SparseArray<View> views;
    /**
     * Ids registered through addOnClickListener, kept in insertion order without duplicates and
     * exposed by getChildClickViewIds.
     */
    private LinkedHashSet<Integer> childClickViewIds;
    private LinkedHashSet<Integer> itemChildLongClickViewIds;
    private LinkedHashMap<Integer, View.OnClickListener> childClickListener;
    public Set<Integer> getNestViews() {
        return nestViews;
    }

    /**
     * Ids passed to setNestView; each also has both child click and long-click listeners.
     */
    private HashSet<Integer> nestViews;

    public BaseViewHolder(View view) {
        super(view);
        // init runs inside the base constructor, so a subclass's own fields are not yet
        // initialized and mAdapter is still null when initView is called.
        init();
    }

    public BaseViewHolder(ViewGroup viewGroup, @LayoutRes int layoutId){
            super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
        init();
    }

    private void init(){
        views = new SparseArray<>();
        childClickViewIds = new LinkedHashSet<>();
        itemChildLongClickViewIds = new LinkedHashSet<>();
        nestViews = new HashSet<>();
        childClickListener = new LinkedHashMap<>();
        mContext = itemView.getContext();
        try {
            // Item-level listeners are bound before initView, so a subclass that sets its own
            // listener on itemView replaces these.
            bindItemOnClickListener (itemView );
            // initView is called inside this try block, so its exceptions reach _catchThrowable
            // with the init flag set.
            initView(itemView);
        }catch (Throwable throwable){
            _catchThrowable(true,throwable);
        }
    }

    /**
     * //exception catch point
     */
    protected void initView(View itemView) {}

    public View getItemView(){return itemView;}

    /**
     * 点击事件
     */
    public void onClickEvent(View view,final int viewType) {
        try {
            // Delegates with an empty map, so listeners never get null from this overload.
            onClickEvent(view,viewType,new HashMap<String, Object>(0));
        }catch (Throwable throwable){_catchThrowable(throwable);}
    }


    /**
     * 点击事件
     */
    public void onClickEvent(View view,final int viewType, @Nullable Map<String, Object> map) {
        // Does nothing until an adapter with an item-child event listener is attached; the map may
        // be null when callers use this form directly.
        if (mAdapter==null||mAdapter.getOnItemChildClickEventListener()==null){
            return;
        }
        try {
            // Item and position come from the current layout position, not from an argument.
            getAdapter().getOnItemChildClickEventListener().onClickEvent(this, getClickPositionItem(), view, getClickPosition(),viewType,map);
        }catch (Throwable throwable){_catchThrowable(throwable);}
    }


    /**
     * Item click and long click act only on positions the adapter reports as data items or as view
     * type 0x444; on other positions long click returns false, so the press is not consumed.
     */
    private void bindItemOnClickListener(View view) {
        if (view == null) return;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The layout position is used for the type check, while getClickPosition
                    // shifts past header rows for the item lookup.
                    int position = getLayoutPosition();
                    if (isDataItem(position) || isSectionHeader(position))
                        setOnItemClick(v, getClickPosition());
                }catch (Throwable throwable){_catchThrowable(throwable);}
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    int position = getLayoutPosition();
                    if (isDataItem(position) || isSectionHeader(position))
                        return setOnItemLongClick(v, getClickPosition());
                }catch (Throwable throwable){_catchThrowable(throwable);}
                return false;
            }
        });

    }

    /**
     * A position counts as data when its view type is not one the adapter marks as fixed.
     */
    private boolean isDataItem(int position) {
        if (mAdapter==null)return false;
        int viewType = mAdapter.getItemViewType(position);
        return !mAdapter.isFixedViewType(viewType);
    }

    /**
     * Matches view type 0x444 without consulting isFixedViewType, so such rows stay clickable even
     * if the adapter marks that type as fixed.
     */
    private boolean isSectionHeader(int position) {
        if (mAdapter==null)return false;
        int viewType = mAdapter.getItemViewType(position);
        return viewType==0x444;
    }

    /**
     * Public, so code can trigger an item click directly; returns quietly without an adapter or a
     * listener.
     */
    public void setOnItemClick(View v,int position) {
        try {
            if (getAdapter() == null) return;
            if (getAdapter().getOnItemHolderClickListener() != null) {
                getAdapter().getOnItemHolderClickListener().onItemClick(this,getItem(position), v, position);
            }
        }catch (Throwable throwable){_catchThrowable(throwable);}
    }

    /**
     * Returns the listener's answer, which decides whether the long press is consumed; false with
     * no adapter or listener, or when the call throws and _catchThrowable does not rethrow.
     */
    public boolean setOnItemLongClick(View v, int position) {
        try {
            if (getAdapter() == null) return false;
            if (getAdapter().getOnItemHolderLongClickListener() != null) {
                return getAdapter().getOnItemHolderLongClickListener().onItemLongClick(this,getItem(position), v, position);
            }
        }catch (Throwable throwable){_catchThrowable(throwable);}
        return false;
    }

    protected BaseRecyclerAdapter mAdapter;
    protected Context mContext;

    public BaseRecyclerAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Example: with 2 header rows, layout position 5 gives 3, while layout positions 0 and 1 both
     * give 0; with no adapter the result is 0.
     */
    protected int getClickPosition() {
        if (getAdapter() == null) return 0;
        return getLayoutPosition() >= getAdapter().getHeaderLayoutCount() ? getLayoutPosition() - getAdapter().getHeaderLayoutCount() : 0;
    }

    /**
     * Returns the field itself, so callers that modify the set change the registered ids.
     */
    public HashSet<Integer> getItemChildLongClickViewIds() {
        return itemChildLongClickViewIds;
    }
    public HashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    /**
     * update view proxy
     * @param item
    */
    public void updateView(T item,int position){};

    @Deprecated
    public T getCurrentPositionItem(){
        return getItem(getClickPosition());
    }

    @Deprecated
    public T getClickPositionItem(){
        // Resolves the item at the click position, that is layout position minus header count.
        return getItem(getClickPosition());
    }

    @Nullable
    public T getItem(int position){
        // Null without an adapter; the cast to T is unchecked, so an item of another type fails
        // only where the result is used as T.
        if (getAdapter() == null) return null;
        return (T) getAdapter().getItem(position);
    }

    @Deprecated
    public int getViewType() {
        return getViewType(getClickPosition());
    }

    /**
     * Falls back to 0 without an adapter, or when the adapter call throws and the error is not
     * rethrown.
     */
    public int getViewType(int position) {
        try {
            if (getAdapter() == null) return 0;
            return getAdapter().getMultiItemViewType(position);
        }catch (Throwable throwable){_catchThrowable(throwable);}
        return 0;
    }


    /**
     * Records the id even if no view is found, then makes the view clickable and sends its clicks
     * to the adapter's child click listener with the current item and click position. Calling it
     * again for the same id replaces the listener, while the set keeps a single entry.
     */
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        try {
            childClickViewIds.add(viewId);
            View view = getView(viewId);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (getAdapter() == null) return;
                            if (getAdapter().getOnItemChildHolderClickListener() != null) {
                                getAdapter().getOnItemChildHolderClickListener().onItemChildClick(BaseViewHolder.this,getClickPositionItem(), v, getClickPosition());
                            }
                        }catch (Throwable throwable){_catchThrowable(throwable);}
                    }
                });
            }
        }catch (Throwable throwable){_catchThrowable(throwable);}
        return this;
    }

    /**
     * Mirrors addOnClickListener for long presses; the press is consumed only when the adapter has
     * a child long-click listener.
     */
    public BaseViewHolder addOnLongClickListener(@IdRes int viewId) {
        try {
            itemChildLongClickViewIds.add(viewId);
            View view = getView(viewId);
            if (view != null) {
                if (!view.isLongClickable()) {
                    view.setLongClickable(true);
                }
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        try {
                            if (getAdapter() == null) return false;
                            if (getAdapter().getOnItemChildHolderLongClickListener() != null) {
                                getAdapter().getOnItemChildHolderLongClickListener().onItemChildLongClick(BaseViewHolder.this,getClickPositionItem(), v, getClickPosition());
                                return true;
                            }
                        }catch (Throwable throwable){_catchThrowable(throwable);}
                        return false;
                    }
                });
            }
        }catch (Throwable throwable){_catchThrowable(throwable);}
        return this;
    }


    /**
     * Checks the cache first and falls back to findViewById, storing the result; the return cast
     * is unchecked, so asking for the wrong view class fails at the caller's assignment.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Until this is called, each adapter-dependent method returns early or returns a default.
     */
    protected BaseViewHolder setAdapter(BaseRecyclerAdapter baseRecyclerAdapter){
        mAdapter = baseRecyclerAdapter;
        return this;
    }


    /**
     * Switches between VISIBLE and GONE, never INVISIBLE; the id must exist in the item view,
     * because the found view is used without a null check.
     */
    public BaseViewHolder setGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Registers both child listeners and records the id in nestViews, exposed through
     * getNestViews.
     */
    public BaseViewHolder setNestView(@IdRes int viewId) {
        addOnClickListener(viewId);
        addOnLongClickListener(viewId);
        nestViews.add(viewId);
        return this;
    }

    /**
     * @param view  view whose background color is set
     * @param color bg color id
     *              设置背景颜色
     */
    public void setViewBackgroundColor(View view, @ColorRes int color) {
        // The color resource is resolved through the view's own resources before it is applied.
        view.setBackgroundColor(view.getResources().getColor(color));
    }

    //清除背景
    public void setViewBackgroundColorClear(View view) {
        // 0 is the fully transparent ARGB color, so the background color is cleared.
        view.setBackgroundColor(0);
    }

    /**
     * Recursively releases drawables: it clears the background callback, removes an ImageView's
     * drawable, and walks an ordinary ViewGroup child by child before emptying it.
     */
    public void unbindDrawables(View view) {
        if ( view == null )
        { return ; }
        try {
            if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(null);
            } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                // Children are unbound before removeAllViews runs, while they can still be reached
                // by index.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                // A RecyclerView's children are unbound but stay attached.
                if (!(view instanceof AbsSpinner) && !(view instanceof AbsListView) && !(view instanceof RecyclerView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }
        }catch (Throwable throwable){_catchThrowable(throwable);}
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    public void viewAttachedToWindow() {
    }

    public void viewDetachedFromWindow() {
    }

    public void destroyView() {
    }

    protected void log(String message) {
        LogUtils.log(TAG,message);
    }


    private void _catchThrowable(Throwable throwable){
        _catchThrowable(false,throwable);
    }

    /**
     * The subclass hook sees the error first. When ConstantFlags.enabled is set, the error is
     * rethrown wrapped in SzyUiBaseCatchException and never reaches UIBaseConfig; otherwise it is
     * dispatched there and the caller continues after its catch block.
     */
    private void _catchThrowable(boolean isInitException,Throwable throwable){
        catchThrowable(isInitException,throwable);
        if (ConstantFlags.enabled) throw new SzyUiBaseCatchException(throwable);
        UIBaseConfig.dispatchThrowable(throwable);
    }

    /**
     * Default hook only prints the stack trace; a subclass can override it and use the flag to
     * handle errors raised during construction differently.
     */
    protected void catchThrowable(boolean isInitException,Throwable throwable) {
        throwable.printStackTrace();
    }

}
