/*
 * Header row of the course tab that holds a horizontal list of categories. initView builds the
 * inner horizontal RecyclerView and its adapter once, and updateView swaps in the bean's
 * categories on each bind. This holder is the inner adapter's click listener. A click moves the
 * single selected flag to the tapped category, redraws the strip and then passes the tap to the
 * tab-level OnHeaderItemClick.
 */
package com.calmetia.wordstudy.main.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.adapter.CourseHeaderListAdapter;
import com.calmetia.wordstudy.main.adapter.TabCourseListAdapter;
import com.calmetia.wordstudy.main.bean.course.CourseHeadBean;
import com.calmetia.wordstudy.view.HorizontalRecyclerView;

import java.util.List;

public class CourseHeaderHolder extends BaseViewHolder<CourseHeadBean>
        implements BaseRecyclerAdapter.OnItemHolderClickListener<CourseHeadBean.HeaderData, BaseViewHolder> {
    private CourseHeaderListAdapter<CourseHeadBean.HeaderData> mHeaderListAdapter;
    private HorizontalRecyclerView recyclerView;
    private TabCourseListAdapter.OnHeaderItemClick onHeaderItemClick;
    public CourseHeaderHolder(ViewGroup parent, TabCourseListAdapter.OnHeaderItemClick onHeaderItemClick) {
        super(parent, R.layout.item_course_horizontal_header);
        this.onHeaderItemClick=onHeaderItemClick;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        recyclerView = root.findViewById(R.id.recycler_course_header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(root.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mHeaderListAdapter = new CourseHeaderListAdapter<>();
        // The holder itself receives clicks from the inner list, which routes them to onItemClick.
        mHeaderListAdapter.setOnItemHolderClickListener(this);
        recyclerView.setAdapter(mHeaderListAdapter);
    }

    @Override
    public void updateView(CourseHeadBean bean, int position) {
        super.updateView(bean, position);
        // A null bean leaves the strip showing whatever categories it had before.
        if (bean == null) return;
        if (mHeaderListAdapter != null) {
            mHeaderListAdapter.setData(bean.getCategories());
        }
    }

    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, CourseHeadBean.HeaderData headerData, View view, int i) {
        // 刷新UI
        List<CourseHeadBean.HeaderData> resultData = mHeaderListAdapter.getData();
        // Selection is a flag on each data item, so every other item is cleared first to keep
        // exactly one selected. Null entries are skipped.
        for (CourseHeadBean.HeaderData bean : resultData) {
            if (bean == null) {
                continue;
            }
            bean.setSelect(false);
        }
        headerData.setSelect(true);
        mHeaderListAdapter.notifyDataSetChanged();
        // The outer listener is optional. The selection change and redraw above happen even when
        // it is null.
        if (onHeaderItemClick!=null){
            onHeaderItemClick.onHeaderItemClick(headerData,view,i);
        }
    }
}
