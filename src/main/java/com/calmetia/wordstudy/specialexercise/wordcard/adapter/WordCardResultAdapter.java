/*
 * Recycler adapter for word-card result cells. onCreateMultiViewHolder ignores viewType, so every
 * item gets a WordCardResultHolder.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;

/**
 * @Desc: 学词卡结果 adapter
 */
public class WordCardResultAdapter extends BaseMultiRecyclerAdapter<WordListBean, BaseViewHolder> {

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup viewGroup, int viewType) {
        return new WordCardResultHolder(viewGroup);
    }
}
