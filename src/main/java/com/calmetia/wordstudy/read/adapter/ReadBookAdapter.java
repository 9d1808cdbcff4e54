/*
 * Builds the holders for the follow-read book list. Book-type rows become FollowReadHolder, which
 * draws a sentence and colours it by score. Result-page rows become ReadResultHolder, and any
 * other type falls back to the base adapter's holder.
 */
package com.calmetia.wordstudy.read.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.read.bean.ReadResultItem;
import com.calmetia.wordstudy.read.constant.ReadConsts;

/**
 * 描述：跟读绘本-Adapter
 */
public class ReadBookAdapter extends BaseMultiRecyclerAdapter<IMultiItemBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            // Uses the same book view type constant as the click-read adapter, so items reporting
            // it get a follow-read holder here.
            case ReadConsts.ClickViewType.BOOK_TYPE:
                viewHolder = new FollowReadHolder(parent);
                break;
            case ReadResultItem.PAGE_TYPE:
                viewHolder = new ReadResultHolder(parent);
                break;
            default:
                viewHolder = super.onCreateMultiViewHolder(parent, viewType);
                viewHolder = super.onCreateMultiViewHolder(parent, viewType);
                break;

        }
        return viewHolder;
    }

}
