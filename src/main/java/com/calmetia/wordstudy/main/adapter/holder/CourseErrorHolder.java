/*
 * Holder for the course list's error row: it inflates a fixed error layout and binds nothing from
 * its bean.
 */
package com.calmetia.wordstudy.main.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.course.CourseErrorBean;

public class CourseErrorHolder extends BaseViewHolder<CourseErrorBean> {
    private LinearLayout stateLayout;

    public CourseErrorHolder(ViewGroup parent) {
        super(parent, R.layout.viewstub_error);
        mContext = parent.getContext();
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        stateLayout = root.findViewById(R.id.state_layout);
    }

    /**
     * Left empty because the row shows only the inflated layout. No field depends on the bean or
     * its position.
     */
    @Override
    public void updateView(CourseErrorBean bean, int position) {
    }
}
