/*
 * Creates view holders for a multi-type RecyclerView list of print items, choosing the holder by
 * view type.
 */
package com.calmetia.wordstudy.print.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.print.adapter.holder.PrintGroupHolder;
import com.calmetia.wordstudy.print.adapter.holder.PrintHolder;

public class PrintAdapter<T extends IMultiItemBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder> {
    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // View type 5 gets a PrintGroupHolder and type 2 a PrintHolder; any other type falls
        // through to the base class's holder creation.
        switch (viewType) {
            case 5:
                return new PrintGroupHolder(parent);
            case 2:
                return new PrintHolder(parent);
        }

        return super.onCreateMultiViewHolder(parent, viewType);
    }
}
