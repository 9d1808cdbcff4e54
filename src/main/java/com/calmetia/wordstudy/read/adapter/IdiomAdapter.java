/*
 * Creates row holders for an idiom story list. The title, image and text view types from
 * VocabularyBean map to their own holder classes, and any other type falls back to the base
 * adapter's holder. Binding is not customised here, since updateView only defers to the base
 * adapter. The generic item type is passed through to the base adapter, and the holders are typed
 * to BaseBean.
 */
package com.calmetia.wordstudy.read.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.read.adapter.holder.IdiomImageViewHolder;
import com.calmetia.wordstudy.read.adapter.holder.IdiomTextViewHolder;
import com.calmetia.wordstudy.read.adapter.holder.IdiomTitleViewHolder;
import com.calmetia.wordstudy.read.bean.VocabularyBean;

/**
 * 功能：成语故事Adapter
 */

public class IdiomAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder<BaseBean>> {


    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case VocabularyBean.ViewType.IDIOM_TITLE:
                viewHolder = new IdiomTitleViewHolder(parent);
                break;
            case VocabularyBean.ViewType.IDIOM_IMAGE:
                viewHolder = new IdiomImageViewHolder(parent);
                break;
            case VocabularyBean.ViewType.IDIOM_TEXT:
                viewHolder = new IdiomTextViewHolder(parent);
                break;
            default:
                viewHolder = super.onCreateMultiViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    /**
     * Adds nothing to the base adapter's binding; the override only calls super.
     */
    @Override
    protected void updateView(BaseViewHolder<BaseBean> holder, int position) {
        super.updateView(holder, position);
    }


}
