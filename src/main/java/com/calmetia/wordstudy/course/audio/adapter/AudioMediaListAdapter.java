/*
 * Supplies recycler rows for an album's media list. View type 13 gets an AudioMediaChildHolder,
 * while every other view type and all row binding stay with BaseMultiRecyclerAdapter.
 */
package com.calmetia.wordstudy.course.audio.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.course.audio.adapter.holder.AudioMediaChildHolder;

public class AudioMediaListAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder<BaseBean>> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // 13 is the view type of a child audio item
        if (viewType == 13) {
            holder = new AudioMediaChildHolder(parent);
        } else {
            // Falling back to the base adapter keeps every view type it already knows working in
            // the same list.
            holder = super.onCreateMultiViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    protected void updateView(BaseViewHolder<BaseBean> holder, int position) {
        super.updateView(holder, position);
    }
}
