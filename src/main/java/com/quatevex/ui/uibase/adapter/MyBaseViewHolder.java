/*
 * Raw-typed BaseViewHolder subclass that offers both base constructors with empty updateView and
 * initView overrides as a starting point for a custom holder; initView runs inside the base
 * constructor, before this class's own fields are set.
 */
package com.quatevex.ui.uibase.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

public class MyBaseViewHolder extends BaseViewHolder {
    public MyBaseViewHolder(View itemView) {
        super(itemView);
    }

    public MyBaseViewHolder(ViewGroup viewGroup, @LayoutRes int layoutId) {
        super(viewGroup, layoutId);
    }

    @Override
    public void updateView(Object item, int position) {
        //init view 最好放在这里
    }

    @Override
    protected void initView(View itemView) {
        //主要处理点击事件，以及获取view对象
        //自定义holder
    }
}
