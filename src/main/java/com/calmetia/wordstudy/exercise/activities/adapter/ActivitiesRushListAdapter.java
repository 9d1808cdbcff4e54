/*
 * Multi-type adapter for the rush list that picks a holder by view type: 67 creates
 * ActRushLessonViewHolder, 70 creates ActRushCompleteHolder, and any other type is left to the
 * base class. Binding is left entirely to the base adapter.
 */
package com.calmetia.wordstudy.exercise.activities.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.exercise.activities.adapter.holder.ActRushCompleteHolder;
import com.calmetia.wordstudy.exercise.activities.adapter.holder.ActRushLessonViewHolder;
import com.calmetia.wordstudy.exercise.activities.bean.ActWordRushBean;

public class ActivitiesRushListAdapter extends BaseMultiRecyclerAdapter<ActWordRushBean, BaseViewHolder<ActWordRushBean>> {
    @Override
    protected BaseViewHolder<ActWordRushBean> onCreateMultiViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 67) {
            // 闯关的进程
            return new ActRushLessonViewHolder(viewGroup);
        } else if (viewType == 70) {
            // 已通关状态
            return new ActRushCompleteHolder(viewGroup);
        }
        // View types other than 67 and 70 get whatever holder the base class creates.
        return super.onCreateMultiViewHolder(viewGroup, viewType);
    }

    /**
     * Binding adds nothing beyond the base adapter's behaviour.
     */
    @Override
    protected void updateView(BaseViewHolder<ActWordRushBean> holder, int position) {
        super.updateView(holder, position);
    }
}
