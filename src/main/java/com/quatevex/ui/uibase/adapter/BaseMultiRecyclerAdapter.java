/*
 * Adapter whose rows are IMultiItemBean items, where the placeholder states (loading, empty, load
 * error, network error and the bottom mini state) are also rows in the same data list. Each show
 * method builds a state bean and passes it to addViewHolder, which either starts a new list or
 * appends to the existing one. Each has or hide method finds state rows by scanning the list for
 * their bean class. View types come from each item's getViewType, and onCreateMultiViewHolder
 * turns the reserved negative types into the matching state holder. Removal is overridden so that
 * an expanded parent takes its child rows with it, and a child is also taken out of its parent's
 * sub-item list.
 */
package com.quatevex.ui.uibase.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntRange;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.holder.EmptyHolder;
import com.quatevex.ui.uibase.adapter.holder.LoadErrorHolder;
import com.quatevex.ui.uibase.adapter.holder.LoadingHolder;
import com.quatevex.ui.uibase.adapter.holder.MiniStateHolder;
import com.quatevex.ui.uibase.adapter.holder.NetErrorHolder;
import com.quatevex.ui.uibase.adapter.holder.StateHolderListener;
import com.quatevex.ui.uibase.adapter.holder.bean.BaseHolderStateBean;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderEmptyBean;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderErrorBean;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderLoadingBean;
import com.quatevex.ui.uibase.adapter.holder.bean.HolderNetErrorBean;
import com.quatevex.ui.uibase.adapter.holder.bean.MiniStateBean;
import com.quatevex.ui.uibase.adapter.recycler.bean.IExpandable;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.quatevex.ui.uibase.adapter.recycler.loadmore.LoadMoreStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseRecyclerAdapter实现多类型提供了封装。
 *
 * 一些快捷操作：
 * <p>replaceData(T bean, int position)</p>替换某个位置的某一条数据
 * <p>replaceData(List<T> data)</p>替换整个数据
 * <p>replaceData(T[] data)</p>替换整个数据
 *
 * <p>getMiniStateBean()  获取底部贴士模块
 *
 * <p>showLoading() 显示加载对话框</p>
 * <p>hideLoading() 隐藏加载对话框</p>
 * <p>hasLoading() 当前列表是否显示了loading对话框</p>
 *
 * <p>showEmpty() 显示空数据提示页面
 * <p>hideEmpty() 隐藏空数据提示页面
 * <p>hasEmpty() 是否显示了空数据提示
 *
 * <p>showLoadError() 显示数据加载失败
 * <p>hideLoadError() 隐藏数据加载失败
 * <p>hasLoadError()  是否显示了数据加载失败
 *
 * <p>showNetError() 显示网络异常
 * <p>hideNetError() 隐藏网络异常
 * <p>hasNetError()  是否显示了网络异常
 *
 *
 * <p>hasExceptionHolder() 是否显示了loading/empty/loadError/netError异常
 * <p>hideAllExceptionHolder() 隐藏所有异常提示页面
 *
 * <p>showNoDataEnd() 显示无更多数据可加载
 */
public class BaseMultiRecyclerAdapter<T extends IMultiItemBean, K extends BaseViewHolder>  extends BaseRecyclerAdapter<T,K> {
    /**
     * Fallback view type returned by getMultiItemViewType when a position has no usable item;
     * setDefaultViewTypeLayout also registers it.
     */
    private final static int DEFAULT_VIEW_TYPE = -0xFF;
    public static final int TYPE_NOT_FOUND = -0x194;

    /**
     * View types registered through addItemType; the list is created on first use, and duplicates
     * are kept as given.
     */
    private List<Integer> layouts;

    /**
     * Passed to the empty, loading, load-error and network-error holders each time one of them is
     * created; the mini-state holder does not receive it.
     */
    private StateHolderListener mStateHolderListener;

    /**
     * Asks the item at the position for its own view type. An index outside the list, a null item,
     * or any throwable during the lookup returns DEFAULT_VIEW_TYPE instead; for example, with an
     * empty list, position 0 fails the range check and gets DEFAULT_VIEW_TYPE.
     */
    @Override
    protected int getMultiItemViewType(int position) {

        try{
            if(position >= 0 && position < this.mData.size()){
                T item = this.mData.get(position);
                if(item != null){
                    return item.getViewType();
                }
            }

        }catch (Throwable e){
            e.printStackTrace();
        }

        return DEFAULT_VIEW_TYPE;
    }

    /**
     * 设置默认的视图类型
     * 子类如果没有对{@link #layouts}的集合进行初始化的话
     * 默认添加未找到xml的处理
     */
    protected void setDefaultViewTypeLayout(){
        this.addItemType(DEFAULT_VIEW_TYPE);
    }

    /**
     * The reserved negative view types get their dedicated state holders. Every other type falls
     * through to createBaseViewHolder, which subclasses may override to build real item layouts.
     */
    @Override
    protected K onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case -10009: //底部迷你的数据加载对话框
                return (K) new MiniStateHolder(parent);
            case -10008:  //数据空的对话框
                return (K) new EmptyHolder(parent,this.mStateHolderListener);
            case -10007: //加载的对话框
                return (K)new LoadingHolder(parent,this.mStateHolderListener);
            case -10006: //数据加载失败的对话框
                return (K) new LoadErrorHolder(parent,this.mStateHolderListener);
            case -10005: //网络异常的对话框
                return (K) new NetErrorHolder(parent,this.mStateHolderListener);
        }

        return this.createBaseViewHolder(parent);
    }

    /**
     * <p>显示loading框 空数据 数据加载失败 网络异常框时</p>
     * <p>的一些点击事件回调 在使用该框的activity/fragment</p>
     * <p>或者匹配该样式定义的其他页面下，实现该接口</p>
     * <p>进行对应的点击事件回调即可</p>
     * @see EmptyHolder
     * @see LoadingHolder
     * @see LoadErrorHolder
     * @see NetErrorHolder
     * @param stateHolderListener
     */
    public void setExpStateHolderListener(StateHolderListener stateHolderListener){
        this.mStateHolderListener = stateHolderListener;
    }

    /**
     * 显示默认加载的对话框
     */
    public void showLoading(){
        // Zero height and zero image go on to addViewHolder, which turns a zero height into
        // MATCH_PARENT only when the list is still null.
        this.showLoading(0,0,null);
    }

    /**
     * 显示默认加载的对话框
     * @param holderHeight 对话框的高度
     */
    public void showLoading(int holderHeight){
        this.showLoading(holderHeight,0,null);
    }

    /**
     * 显示加载的对话框
     * @param holderHeight 对话框的高度
     * @param loadingImg 对话框的图标
     * @param tips 对话框显示的文字
     * @see LoadingHolder
     */
    public void showLoading(int holderHeight,@DrawableRes int loadingImg,String tips){
        // A new bean is built on every call and appended without a check, so calling this twice
        // adds two loading rows.
        HolderLoadingBean bean = new HolderLoadingBean();
        this.addViewHolder(bean,holderHeight,loadingImg,tips);
    }

    /**
     * 当前的数据是否为null，true 无数据  false 有数据
     * @return
     */
    private boolean isNullData(){
        // Only a null list counts as no data; an empty but present list is treated as data, so
        // state rows are appended to it instead of starting a new list.
        return this.getData() == null;
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading(){
        if(this.isNullData()) return;
        List<T> data = this.getData();
        // Walks from the end so that removing index i does not shift the indices still to be
        // visited. Unlike the other hide methods, it removes every loading row, not just the first
        // one.
        for(int i = data.size() - 1 ; i >= 0;i--){
            T bean = data.get(i);
            if(bean instanceof HolderLoadingBean){
                this.remove(i);
            }
        }
    }

    /**
     * 判断当前列表是否现在加载的对话框
     * @return
     */
    public boolean hasLoading(){
        if(this.isNullData()) return false;

        boolean hasLoading = false;
        List<T> data = this.getData();
        // Linear scan that stops at the first loading bean; hasEmpty, hasLoadError and hasNetError
        // follow the same pattern for their own bean classes.
        for(int i = 0 ; i < data.size();i++){
            T bean = data.get(i);
            if(bean instanceof HolderLoadingBean){
                hasLoading = true;
                break;
            }
        }
        return hasLoading;
    }

    /**
     * 显示数据空的对话框
     */
    public void showEmpty(){
        this.showEmpty(0);
    }

    /**
     * 显示空数据的对话框
     * @param holderHeight 对话框的高度
     */
    public void showEmpty(int holderHeight){
        this.showEmpty(holderHeight,0,null);
    }

    /**
     * 显示空数据的对话框
     * @param holderHeight 对话框的高度
     * @param emptyImg 对话框的图标
     * @param tips 对话框显示的文字
     * @see EmptyHolder
     */
    public void showEmpty(int holderHeight,@DrawableRes int emptyImg,String tips){
        HolderEmptyBean bean = new HolderEmptyBean();
        this.addViewHolder(bean,holderHeight,emptyImg,tips);
    }

    /**
     * Shared by all four show methods. With a null list, it builds a one-row list holding only the
     * state bean, using MATCH_PARENT when no height is given. With an existing list, it appends
     * the bean with the height exactly as passed, zero included. For example, showEmpty() on null
     * data gives a height of MATCH_PARENT, while showEmpty() on an empty but present list gives a
     * height of 0. Any throwable is printed and swallowed.
     */
    private void addViewHolder(BaseHolderStateBean bean, int holderHeight, @DrawableRes int holderImg, String tips){
        try{
            bean.setStateImg(holderImg);
            bean.setStateTips(tips);
            if(this.isNullData()){
                List<T> data = new ArrayList<>();
                if(holderHeight != 0){
                    bean.setHeight(holderHeight);
                }else{
                    bean.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                }

                data.add((T)bean);
                this.setData(data);

            }else{
                bean.setHeight(holderHeight);
                this.addData((T)bean);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏空数据对话框
     */
    public void hideEmpty(){
        if(this.isNullData()) return;
        List<T> data = this.getData();
        // Removes only the first empty bean found and then stops. The overridden remove also takes
        // the bean out of an expandable parent's sub-items if it has a parent.
        for(int i = 0 ; i < data.size();i++){
            T bean = data.get(i);
            if(bean instanceof HolderEmptyBean){
                this.remove(i);
                break;
            }
        }
    }

    /**
     * 判断当前列表是否显示了空数据对话框
     * @return
     */
    public boolean hasEmpty(){
        if(this.isNullData()) return false;
        boolean hasEmpty = false;
        List<T> data = this.getData();
        for(int i = 0 ; i < data.size();i++){
            T bean = data.get(i);
            if(bean instanceof HolderEmptyBean){
                hasEmpty = true;
                break;
            }
        }

        return hasEmpty;
    }

    /**
     * 显示数据加载失败的对话框
     */
    public void showLoadError(){
        this.showLoadError(0);
    }

    /**
     * 显示数据加载失败的对话框
     * @param holderHeight 对话框的高度
     */
    public void showLoadError(int holderHeight){
        this.showLoadError(holderHeight,0,null);
    }

    /**
     * 显示数据加载失败的对话框
     * @param holderHeight 对话框的高度
     * @param errorImg 对话框的图标
     * @param tips 对话框显示的文字
     * @see LoadErrorHolder
     */
    public void showLoadError(int holderHeight, @DrawableRes int errorImg,String tips){
        HolderErrorBean bean = new HolderErrorBean();
        this.addViewHolder(bean,holderHeight,errorImg,tips);
    }

    /**
     * 隐藏数据加载失败的对话框
     */
    public void hideLoadError(){
        if(this.isNullData()) return;
        List<T> data = this.getData();
        for(int i = 0 ; i < data.size();i++){
            T bean = data.get(i);
            if(bean instanceof HolderErrorBean){
                this.remove(i);
                break;
            }
        }
    }

    /**
     * 判断当前列表是否显示了数据加载失败的对话框
     */
    public boolean hasLoadError(){
        if(this.isNullData()) return false;
        boolean hasLError = false;
        List<T> data = this.getData();
        for(int i = 0 ; i < data.size();i++){
            T bean = data.get(i);
            if(bean instanceof HolderErrorBean){
                hasLError = true;
                break;
            }
        }

        return hasLError;
    }

    /**
     * 显示网络异常的对话框
     */
    public void showNetError(){
        this.showNetError(0);
    }

    /**
     * 显示网络异常的对话框
     * @param holderHeight 对话框的高度
     */
    public void showNetError(int holderHeight){
        this.showNetError(holderHeight,0,null);
    }

    /**
     * 显示网络异常的对话框
     * @param holderHeight 对话框的高度
     * @param netErrorImg 对话框的图标
     * @param tips 对话框显示的文字
     * @see NetErrorHolder
     */
    public void showNetError(int holderHeight,@DrawableRes int netErrorImg,String tips){
        HolderNetErrorBean bean = new HolderNetErrorBean();
        this.addViewHolder(bean,holderHeight,netErrorImg,tips);
    }

    /**
     * 隐藏网络异常的对话框
     */
    public void hideNetError(){
        if(this.isNullData()) return;
        // Same first-match removal as hideEmpty, but wrapped so that a throwable from the scan or
        // the removal is printed and swallowed.
        try{
            List<T> data = this.getData();
            for(int i = 0 ; i < data.size();i++){
                T bean = data.get(i);
                if(bean instanceof HolderNetErrorBean){
                    this.remove(i);
                    break;
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 判断当前列表是否显示了网络异常的对话框
     * @return true 显示了, false 未显示
     */
    public boolean hasNetError(){
        if(this.isNullData()) return false;

        boolean hasNError = false;

        List<T> data = this.getData();
        for(int i = 0 ; i < data.size();i++){
            T bean = data.get(i);
            if(bean instanceof HolderNetErrorBean){
                hasNError = true;
                break;
            }
        }

        return hasNError;
    }

    /**
     * 判断当前是否显示了这些，网络异常，空数据，加载中等对话框
     * @return true 显示了 ， false 没有显示
     */
    public boolean hasExceptionHolder(){
        // Stops at the first kind found, so it runs one to four list scans depending on which
        // states are present.
        return this.hasLoading() || this.hasEmpty() || this.hasLoadError() || this.hasNetError();
    }

    /**
     * 隐藏所有这些页面
     * 网络异常，空数据，加载中等对话框
     */
    public void hideAllExceptionHolder(){
        // Each hide call is guarded by its has check, so a kind with no row costs only one scan.
        // The network-error, load-error and empty hides each remove a single row per call.
        if(this.hasLoading()) this.hideLoading();
        if(this.hasNetError()) this.hideNetError();
        if(this.hasLoadError()) this.hideLoadError();
        if(this.hasEmpty()) this.hideEmpty();
    }

    /**
     *
     * 显示无更多数据可加载
     */
    public void showNoDataEnd(){
        try{
            // If a mini-state row already exists, its state is switched in place and only that row
            // is redrawn, so repeated calls do not add a second row. Otherwise, a new mini-state
            // bean in the load-end state is appended at the end of the list.
            if(this.getMiniStateBean() != null){
                this.getMiniStateBean().setState(LoadMoreStateHelper.STATE_LOAD_END); //无更多数据的状态
                this.notifyItemChanged(this.getMiniTipsBeanPosition());
            }else{
                MiniStateBean miniStateBean = new MiniStateBean();
                miniStateBean.setState(LoadMoreStateHelper.STATE_LOAD_END);
                this.addData((T)miniStateBean);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * Index of the first MiniStateBean in the list, or -1 when the list is null or holds none;
     * showNoDataEnd uses it to refresh that single row.
     */
    private int getMiniTipsBeanPosition(){
        if(this.isNullData()) return -1;
        int position = -1;
        List<T> data = this.getData();
        for(int i = 0 ; i < data.size();i++){
            T bean = data.get(i);
            if(bean instanceof MiniStateBean){
                position = i;
                break;
            }
        }

        return position;
    }

    /**
     * Same scan as getMiniTipsBeanPosition, but returns the bean itself, or null when there is no
     * list or no mini-state row.
     */
    private MiniStateBean getMiniStateBean(){
        if(this.isNullData()) return null;
        MiniStateBean bean = null;
        List<T> data = this.getData();
        for(int i = 0 ; i < data.size();i++){
            T beanItem = data.get(i);
            if(beanItem instanceof MiniStateBean){
                bean = (MiniStateBean)beanItem;
                break;
            }
        }

        return bean;
    }

    /**
     * Fallback holder for any view type that has no dedicated case in onCreateMultiViewHolder.
     */
    @Override
    protected K createBaseViewHolder(ViewGroup parent) {
        return (K) new EmptyViewHolder(parent);
    }

    /**
     * setDefaultViewTypeLayout uses this to register DEFAULT_VIEW_TYPE.
     */
    protected void addItemType(int type){
        if(this.layouts == null){
            this.layouts = new ArrayList<>();
        }

        this.layouts.add(type);
    }

    /**
     * A null list or an out-of-range position is ignored. Children of an expanded parent are
     * removed first, each at position + 1, so the parent is still at position when super.remove
     * runs. The item is then taken out of its parent's sub-item list, if it has a parent. A
     * throwable midway is printed and swallowed, so some children may already be gone when this
     * happens.
     */
    @Override
    public void remove(@IntRange(from = 0) int position) {
        try{
            if(this.mData == null || position < 0 || position >= this.mData.size()){
                return;
            }

            T item = this.mData.get(position);
            if(item instanceof IExpandable){
                this.removeAllChild((IExpandable)item,position);
            }

            this.removeDataFromParent(item);
            super.remove(position);
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * 如果当前移除的是父项目 则需要把子项目也一并移除
     * @param expandable 展开的item
     * @param position 当前父布局的position
     */
    protected void removeAllChild(IExpandable expandable,int position){
        // A collapsed parent removes nothing here. The child count is read once before the loop,
        // so exactly that many rows below the parent are removed. For example, an expanded parent
        // at index 3 with two children removes index 4 twice, taking away the rows that started at
        // indices 4 and 5.
        try {
            if(expandable.isExpanded()){
                List<T> allChild = expandable.getSubItems();
                if(allChild == null || allChild.size() == 0){
                    return;
                }

                int count = allChild.size();
                for(int i = 0 ; i < count ; i++){
                    this.remove(position + 1);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

    }

    /**
     * 如果移除的是子项目，则需要把集合中父布局中制定子布局也一并移除
     * @param item
     */
    protected void removeDataFromParent(T item){
        try {
            // A negative parent position means there is no parent list to update. Otherwise, the
            // row at that index is cast to IExpandable and the item is removed from its sub-items;
            // any failure is printed and swallowed.
            int parentPosition = this.getParentPosition(item);
            if(parentPosition >= 0){
                ((IExpandable)this.mData.get(parentPosition)).getSubItems().remove(item);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

}
