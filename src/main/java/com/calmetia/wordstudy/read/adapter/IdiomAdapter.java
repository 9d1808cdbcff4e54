package com.calmetia.wordstudy.read.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.read.adapter.holder.IdiomImageViewHolder;
import com.calmetia.wordstudy.read.adapter.holder.IdiomTextViewHolder;
import com.calmetia.wordstudy.read.adapter.holder.IdiomTitleViewHolder;

/**
 * 功能：成语故事Adapter
 */

public class IdiomAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder<BaseBean>> {


    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new IdiomTitleViewHolder(parent);
                break;
            case 2:
                viewHolder = new IdiomImageViewHolder(parent);
                break;
            case 3:
                viewHolder = new IdiomTextViewHolder(parent);
                break;
            default:
                viewHolder = super.onCreateMultiViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    protected void updateView(BaseViewHolder<BaseBean> holder, int position) {
        super.updateView(holder, position);
    }


}
