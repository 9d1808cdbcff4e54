/*
 * Placeholder holder that inflates the empty_base_holder layout into the parent and binds nothing
 * in updateView.
 */
package com.quatevex.ui.uibase.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.R;

public class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.empty_base_holder);
    }

    @Override
    public void updateView(Object item, int position) {
        //init view 最好放在这里
    }
}
