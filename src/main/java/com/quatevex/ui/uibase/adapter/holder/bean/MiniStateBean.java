package com.quatevex.ui.uibase.adapter.holder.bean;

import com.quatevex.ui.uibase.adapter.holder.StateViewTypes;
import com.quatevex.ui.uibase.adapter.recycler.loadmore.LoadMoreStateHelper;

/**
 * 列表底部的迷你状态条（加载中 / 加载失败 / 没有更多数据），由 MiniStateHolder 显示。
 * 状态取 {@link LoadMoreStateHelper} 的 STATE_* 值，4 为没有更多数据。
 */
public class MiniStateBean extends BaseHolderStateBean {

    private int state = LoadMoreStateHelper.STATE_NONE;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getViewType() {
        return StateViewTypes.VIEW_TYPE_CUSTOM;
    }
}
