/*
 * Adapter for a user's own course list: view type 72 gets a MineCourseViewHolder, and every other
 * type falls back to the base multi-type adapter.
 */
package com.calmetia.wordstudy.main.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.main.adapter.holder.MineCourseViewHolder;

public class MineCourseListAdapter extends BaseMultiRecyclerAdapter<BaseBean, BaseViewHolder<BaseBean>> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // Only this type is handled here; any other value reaches the base class unchanged.
        if(viewType==72){
            return new MineCourseViewHolder(parent);
        }
        return super.onCreateMultiViewHolder(parent, viewType);
    }

    @Override
    protected void updateView(BaseViewHolder<BaseBean> baseBeanBaseViewHolder, int i) {
        super.updateView(baseBeanBaseViewHolder, i);
    }
}
