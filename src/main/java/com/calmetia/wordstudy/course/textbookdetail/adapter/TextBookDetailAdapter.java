/*
 * Recycler adapter that builds a TextBookNameHolder for the name view type and passes it the
 * adapter's last-studied lesson ID, so that row can mark the lesson last studied. Every other view
 * type is handed to the base class.
 */
package com.calmetia.wordstudy.course.textbookdetail.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.course.textbookdetail.adapter.holder.TextBookNameHolder;
import com.calmetia.wordstudy.course.textbookdetail.constant.TextBookDetailConstant;

public class TextBookDetailAdapter<T extends IMultiItemBean> extends BaseMultiRecyclerAdapter<T, BaseViewHolder> {

    private long lastLessonID;//学习过的记录ID


    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TextBookDetailConstant.TextBookDetailViewType.TEXTBOOKDETAIL_NAME_TYPE:
                TextBookNameHolder holder = new TextBookNameHolder(parent);
                // The ID is copied into the holder only when it is created, so calling
                // setLastLessonID later does not change holders that already exist.
                holder.setLastLessonID(lastLessonID);
                return holder;
        }
        super.onCreateMultiViewHolder(parent, viewType);
        return super.onCreateMultiViewHolder(parent, viewType);
    }


    public long getLastLessonID() {
        return lastLessonID;
    }

    /**
     * Only holders created after this call see the new value.
     */
    public void setLastLessonID(long lastLessonID) {
        this.lastLessonID = lastLessonID;
    }

}
