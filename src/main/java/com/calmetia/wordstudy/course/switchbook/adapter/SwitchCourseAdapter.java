/*
 * Recycler adapter over grade groups whose holders are built with the adapter's current mode.
 */
package com.calmetia.wordstudy.course.switchbook.adapter;

import android.view.ViewGroup;

import com.calmetia.wordstudy.course.switchbook.adapter.holder.TextbookDeatilHolder;
import com.calmetia.wordstudy.course.switchbook.bean.CourseSelectBean;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

/**
 * des: 切换课本页的年级列表
 */
public class SwitchCourseAdapter extends BaseRecyclerAdapter<CourseSelectBean, BaseViewHolder> {

    /**
     * 0 已有课程，1 尚未选择课程（交给每个条目）
     */
    private int mode = 0;

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * mode is copied into each holder when it is created, so call setMode before items are bound;
     * holders already made keep the old value.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(ViewGroup parent) {
        return new TextbookDeatilHolder(parent, mode);
    }
}
