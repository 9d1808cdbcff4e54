/*
 * Section-style adapter that adds a header row type, 1092, on top of the multi-type adapter.
 * Header rows get their holder from createHeaderViewHolder, are reported as fixed view types, and
 * are bound separately. All other types fall back to the parent's handling.
 */
package com.quatevex.ui.uibase.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;

public abstract class BaseSectionRecyclerAdapter<T extends IMultiItemBean,K extends BaseViewHolder> extends BaseMultiRecyclerAdapter<T,K> {

    /**
     * An out-of-range position returns 0 here rather than the parent's DEFAULT_VIEW_TYPE.
     */
    @Override
    protected int getMultiItemViewType(int position) {

        if(position >= 0 && position < this.mData.size()){
            T item =  this.mData.get(position);
            return item.getViewType();
        }

        return 0;
    }

    @Override
    protected K onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1092) { //分组头部的视图类型
            return this.createHeaderViewHolder(parent);
        }

        return super.onCreateMultiViewHolder(parent,viewType);
    }

    /**
     * 创建基本的ViewHolder，一般用于继承{@link BaseSectionRecyclerAdapter} 时调用
     *
     * @param parent  ViewHolder绑定的父布局
     * @return 创建出来的ViewHolder
     */
    @Override
    protected K createBaseViewHolder(ViewGroup parent) {
        return (K) new EmptyViewHolder(parent);
    }

    protected K createHeaderViewHolder(ViewGroup parent){
        return (K)new EmptyViewHolder(parent);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == 1092;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // Header rows call setFullSpan and then updateView directly instead of going through the
        // parent's onBindViewHolder.
        if (holder.getViewType(position) != 1092) {
            super.onBindViewHolder(holder, position);
        } else {
            this.setFullSpan(holder);
            super.updateView(holder,position);
        }
    }

}
