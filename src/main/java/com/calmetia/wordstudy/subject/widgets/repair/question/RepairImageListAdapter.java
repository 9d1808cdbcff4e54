/*
 * Recycler adapter for Image items; its own part is creating a RepairImageOptionHolder for each
 * new row, and the rest is inherited from BaseRecyclerAdapter.
 */
package com.calmetia.wordstudy.subject.widgets.repair.question;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.exercise.bean.Image;
import com.calmetia.wordstudy.subject.widgets.repair.question.holder.RepairImageOptionHolder;

public class RepairImageListAdapter extends BaseRecyclerAdapter<Image, BaseViewHolder<Image>> {

    @Override
    protected BaseViewHolder<Image> createBaseViewHolder(ViewGroup parent) {
        return new RepairImageOptionHolder(parent);
    }

}
