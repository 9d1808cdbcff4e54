package com.quatevex.ui.uibase.adapter.recycler.bean;

/**
 * 多类型列表的数据条目：返回该条目使用的视图类型。
 */
public interface IMultiItemBean {

    /**
     * @return 条目的视图类型，交给 {@code getMultiItemViewType} 与 {@code onCreateMultiViewHolder}
     */
    int getViewType();
}
