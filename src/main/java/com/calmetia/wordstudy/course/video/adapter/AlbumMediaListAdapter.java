/*
 * Builds rows for an album's media list. View type 11 gets an AlbumMediaChildHolder, and every
 * other type is left to the base adapter.
 */
package com.calmetia.wordstudy.course.video.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.course.video.adapter.holder.AlbumMediaChildHolder;

public class AlbumMediaListAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder<BaseBean>> {
    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // media item
        if (viewType == 11) {
            return new AlbumMediaChildHolder(parent);
        }
        return super.onCreateMultiViewHolder(parent, viewType);
    }

    @Override
    protected void updateView(BaseViewHolder<BaseBean> holder, int position) {
        // Only delegates, so binding works exactly as in BaseMultiRecyclerAdapter.
        super.updateView(holder, position);
    }
}
