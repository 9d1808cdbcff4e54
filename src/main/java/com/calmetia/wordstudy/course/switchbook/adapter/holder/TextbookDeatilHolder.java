/*
 * Shows one textbook group as a selectable grade label and forwards clicks on it to the adapter's
 * child-holder listener, together with the bound bean.
 */
package com.calmetia.wordstudy.course.switchbook.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.switchbook.bean.CourseSelectBean;

/**
 * 课本详情holder
 *
 */

public class TextbookDeatilHolder extends BaseViewHolder<CourseSelectBean> implements View.OnClickListener {

    private TextView gradeName;
    private CourseSelectBean textbookBean;
    private int mode = 0;

    public TextbookDeatilHolder(ViewGroup parent, int mode) {
        super(parent, R.layout.item_list_of_textbooks_selected);
        this.mode = mode;
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        gradeName = itemView.findViewById(R.id.tv_grade_name);
        gradeName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_grade_name) {
            // Passes the bean saved by the last updateView, which may be null, and always position
            // 0 rather than the row's position.
            getAdapter().getOnItemChildHolderClickListener().onItemChildClick(TextbookDeatilHolder.this, textbookBean, v, 0);
        }
    }

    @Override
    public void updateView(CourseSelectBean item, int position) {
        // Stored before the null check, so a click after a null bind forwards null rather than a
        // stale bean.
        textbookBean = item;
        if (textbookBean == null) {
            return;
        }
        gradeName.setText(textbookBean.getGroupName());
        // Mirrors isSelect into the view's selected state so that state-based styling can mark the
        // current group.
        gradeName.setSelected(item.isSelect());
    }
}
