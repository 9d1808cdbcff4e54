/*
 * Creates holders for a mixed result list of BaseBean items. Type 3 gives the numbered circle and
 * type 9 the zero-padded number with a right or wrong icon, and both receive this adapter's use
 * type at creation. Type 4 gives a per-character dictation result row, and any other type goes to
 * the base adapter.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder.ExerciseAnswerNumberHolder;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder.ExerciseSyncHolder;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder.ListeningResultsHolder;

public class ExerciseResultNewAdapter extends BaseMultiRecyclerAdapter<BaseBean, BaseViewHolder> {

    /**
     * Read only while creating type 3 and type 9 holders, so a later change reaches only holders
     * created afterwards.
     */
    private int useType;

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getUseType() {
        return useType;
    }

    @Override
    protected BaseViewHolder onCreateMultiViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 3://习题页码数字
                ExerciseAnswerNumberHolder holder = new ExerciseAnswerNumberHolder(viewGroup);
                holder.setUseType(getUseType());
                return holder;
            case 9:
                ExerciseSyncHolder syncHolder = new ExerciseSyncHolder(viewGroup);
                syncHolder.setUseType(getUseType());
                return syncHolder;
            // This holder binds its item as DictationListenItemBean, so items given view type 4
            // must be of that class.
            case 4://听写
                return new ListeningResultsHolder(viewGroup);
        }
        return super.onCreateMultiViewHolder(viewGroup, viewType);
    }
}
