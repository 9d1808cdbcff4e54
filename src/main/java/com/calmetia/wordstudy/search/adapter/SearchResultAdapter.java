/*
 * Creates row holders for the search result list. Items whose view type is
 * SearchConstants.SearchViewType.STANDARD get a SearchWordHolder, which shows a word and its
 * pronunciation, and any other view type goes back to the base adapter.
 */
package com.calmetia.wordstudy.search.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.search.constants.SearchConstants;

/**
 * 描述：搜索结果
 */

public class SearchResultAdapter extends BaseMultiRecyclerAdapter<IMultiItemBean, BaseViewHolder<IMultiItemBean>> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // 搜索单词条目
        if (viewType == SearchConstants.SearchViewType.STANDARD) {
            return new SearchWordHolder(parent);
        }
        return super.onCreateMultiViewHolder(parent, viewType);
    }
}
