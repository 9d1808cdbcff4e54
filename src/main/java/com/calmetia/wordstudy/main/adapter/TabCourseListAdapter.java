/*
 * Adapter for the course tab list, which mixes a header row, course cards and an error row.
 * Holders are chosen by view type: 70 gets the header holder, 72 a normal course card and 69 the
 * error row. Other types go to the base class. Clicks on header categories reach the page through
 * the OnHeaderItemClick callback that is handed to each header holder.
 */
package com.calmetia.wordstudy.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.main.adapter.holder.CourseErrorHolder;
import com.calmetia.wordstudy.main.adapter.holder.CourseHeaderHolder;
import com.calmetia.wordstudy.main.adapter.holder.CourseNormalViewHolder;
import com.calmetia.wordstudy.main.bean.course.CourseHeadBean;

public class TabCourseListAdapter extends BaseMultiRecyclerAdapter<BaseBean, BaseViewHolder<BaseBean>> {

    /**
     * Read only when a header holder is created, so set it before the first header row is bound. A
     * holder built earlier keeps a null listener.
     */
    private OnHeaderItemClick headerItemClick;

    public void setHeaderItemClick(OnHeaderItemClick headerItemClick) {
        this.headerItemClick = headerItemClick;
    }

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        if(viewType==70){
            return new CourseHeaderHolder(parent, headerItemClick);
        }else if(viewType==72){
            return new CourseNormalViewHolder(parent);
        }else if(viewType==69){
            return new CourseErrorHolder(parent);
        }
        return super.onCreateMultiViewHolder(parent, viewType);
    }

    @Override
    protected void updateView(BaseViewHolder<BaseBean> baseBeanBaseViewHolder, int i) {
        super.updateView(baseBeanBaseViewHolder, i);
    }

    /**
     * Callback fired by CourseHeaderHolder after it has moved the selection to the clicked
     * category.
     */
    public interface OnHeaderItemClick {
        void onHeaderItemClick(CourseHeadBean.HeaderData headerData,View view,int position);
    }
}
