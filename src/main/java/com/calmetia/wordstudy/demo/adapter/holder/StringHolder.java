/*
 * Row holder for a string list: it passes the item_string layout to the base holder, initView
 * caches tv_content, and updateView writes each bound string into it, so initView must run before
 * updateView.
 */
package com.calmetia.wordstudy.demo.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;

public class StringHolder extends BaseViewHolder<String> {

    private TextView tv_content;


    public StringHolder(ViewGroup parent) {
        super(parent, R.layout.item_string);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        tv_content = rootView.findViewById(R.id.tv_content);
    }

    @Override
    public void updateView(String data, int position) {
        super.updateView(data, position);
        tv_content.setText(data);
    }

}
