/*
 * Recycler adapter that builds every row with a ModeViewHolder, whatever the view type. That
 * holder shows a mode's name, id-based artwork and star rating, without a key icon.
 */
package com.calmetia.wordstudy.exercise.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.exercise.adapter.holder.ModeViewHolder;

public class ExerciseModeAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder<BaseBean>> {

    // ==================================================== init
    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so every row uses the same holder class and layout.
        return new ModeViewHolder(parent);
    }

    // ==================================================== updateView
    @Override
    protected void updateView(BaseViewHolder<BaseBean> holder, int position) {
        // Adds nothing beyond the base class binding; per-row changes would go here.
        super.updateView(holder, position);
    }

}
