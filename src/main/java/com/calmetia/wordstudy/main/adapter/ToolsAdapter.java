/*
 * Adapter that builds a ToolsViewHolder for every item, whatever its view type, and leaves binding
 * to the base adapter.
 */
package com.calmetia.wordstudy.main.adapter;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.main.adapter.holder.ToolsViewHolder;

public class ToolsAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder<BaseBean>> {
    Configuration configuration;

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout and binding path.
        return new ToolsViewHolder(parent);
    }

    @Override
    protected void updateView(BaseViewHolder<BaseBean> baseBeanBaseViewHolder, int i) {
        super.updateView(baseBeanBaseViewHolder, i);
    }
}
