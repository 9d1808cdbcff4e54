/*
 * Multi-type RecyclerView adapter for the print preview that builds a PrintPreviewHolder for each
 * row.
 */
package com.calmetia.wordstudy.print.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.print.adapter.holder.PrintPreviewHolder;

public class PrintPreviewAdapter<T extends IMultiItemBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder> {
    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item binds to the same holder whatever its type.
        return new PrintPreviewHolder(parent);
    }
}
