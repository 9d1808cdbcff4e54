/*
 * Shows a list of reading backgrounds in which every row, whatever its view type, gets a
 * ReadBackgroundHolder.
 */
package com.calmetia.wordstudy.read.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.read.adapter.holder.ReadBackgroundHolder;

public class ReadBackgroundAdapter<T extends IMultiItemBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        return new ReadBackgroundHolder(parent);
    }

    /**
     * After the base handling, destroyView runs on every recycled holder, so a reused holder
     * starts from a torn-down state.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.destroyView();
    }
}
