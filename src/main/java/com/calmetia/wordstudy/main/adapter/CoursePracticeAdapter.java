/*
 * Multi-type recycler adapter whose rows are all CoursePracticeViewHolder; binding is left to the
 * base class.
 */
package com.calmetia.wordstudy.main.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.main.adapter.holder.CoursePracticeViewHolder;

public class CoursePracticeAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder<BaseBean>> {

    /**
     * The context argument is not stored.
     */
    public CoursePracticeAdapter(Context context) {
    }

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        return new CoursePracticeViewHolder(parent);
    }

    @Override
    protected void updateView(BaseViewHolder<BaseBean> holder, int position) {
        super.updateView(holder, position);
    }

}
