/*
 * Recycler adapter for plain strings: each row holder is a StringHolder built on the item_string
 * layout, which shows the string as text.
 */
package com.calmetia.wordstudy.demo.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.wordstudy.demo.adapter.holder.StringHolder;

public class StringAdapter extends BaseRecyclerAdapter<String,StringHolder> {

    @Override
    protected StringHolder createBaseViewHolder(ViewGroup parent) {
        return new StringHolder(parent);
    }
}
