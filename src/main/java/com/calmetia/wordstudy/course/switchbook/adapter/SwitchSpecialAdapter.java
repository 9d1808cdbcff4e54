/*
 * Generic recycler adapter whose holders choose a phone or tablet item layout from a flag fixed at
 * construction.
 */
package com.calmetia.wordstudy.course.switchbook.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.calmetia.wordstudy.course.switchbook.adapter.holder.SpecialDeatilHolder;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

/**
 * des: 专题课本列表，平板使用平板的条目布局
 */
public class SwitchSpecialAdapter<T> extends BaseRecyclerAdapter<T, BaseViewHolder> {

    private final boolean isPad;

    /**
     * 0 已有课程，1 尚未选择课程
     */
    private int mode = 0;

    public SwitchSpecialAdapter(Context context) {
        // Stores the Context in the mContext field inherited from the base adapter.
        this.mContext = context;
        // Checked once from the given Context; every holder created later gets this same value.
        this.isPad = DeviceUtil.isTablet(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new SpecialDeatilHolder(parent, isPad);
    }
}
