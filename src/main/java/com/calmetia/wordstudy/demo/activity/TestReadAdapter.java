/*
 * Adapter for DrawTextHolder rows that creates a TestReadBookHolder for each view holder, which
 * then does all the binding.
 */
package com.calmetia.wordstudy.demo.activity;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

public class TestReadAdapter extends BaseRecyclerAdapter<DrawTextHolder, BaseViewHolder> {

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new TestReadBookHolder(parent);
    }
}
