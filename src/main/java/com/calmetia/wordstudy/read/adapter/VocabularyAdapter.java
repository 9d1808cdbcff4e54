/*
 * Multi-type recycler adapter for a vocabulary list. It creates title, word or flow-word holders
 * by view type and passes the tag click listener only to flow-word holders. Any other view type is
 * delegated to the base adapter.
 */
package com.calmetia.wordstudy.read.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.read.adapter.holder.VocabularyFlowViewHolder;
import com.calmetia.wordstudy.read.adapter.holder.VocabularyTitleViewHolder;
import com.calmetia.wordstudy.read.adapter.holder.VocabularyViewHolder;
import com.calmetia.wordstudy.read.bean.VocabularyBean;

public class VocabularyAdapter<T extends BaseBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder<BaseBean>> {

    /**
     * The listener is handed to each flow holder's constructor, so it must be set before those
     * holders are created. Holders built earlier keep whatever value was set at that time.
     */
    private TagVocFlowAdapter.OnTagClickListener onTagClickListener;

    public void setOnTagClickListener(TagVocFlowAdapter.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VocabularyBean.ViewType.TITLE:
                return new VocabularyTitleViewHolder(parent);
            case VocabularyBean.ViewType.WORD:
                return new VocabularyViewHolder(parent);
            case VocabularyBean.ViewType.FLOW_WORD:
                return new VocabularyFlowViewHolder(parent,onTagClickListener);
        }
        // Unknown view types fall through to the base implementation.
        return super.onCreateMultiViewHolder(parent, viewType);
    }

    @Override
    protected void updateView(BaseViewHolder<BaseBean> holder, int position) {
        super.updateView(holder, position);
    }
}
