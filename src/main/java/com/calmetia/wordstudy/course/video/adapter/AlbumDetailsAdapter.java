/*
 * Turns album detail items into list rows. View type 21 gets an image holder, type 22 gets a text
 * holder, and any other type falls through to the base adapter. Every holder is torn down with
 * destroyView when the list recycles it.
 */
package com.calmetia.wordstudy.course.video.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.course.video.adapter.holder.AlbumDetailsImageHolder;
import com.calmetia.wordstudy.course.video.adapter.holder.AlbumDetailsTextHolder;

public class AlbumDetailsAdapter<T extends IMultiItemBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder> {
    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            // image detail item
            case 21:
                return new AlbumDetailsImageHolder(parent);
            // text detail item
            case 22:
                return new AlbumDetailsTextHolder(parent);
        }
        // View types other than 21 and 22 are left to the base adapter to build.
        return super.onCreateMultiViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // destroyView runs after the base adapter's own recycle step, on every recycled holder of
        // either type.
        holder.destroyView();
    }
}
