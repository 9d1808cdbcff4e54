/*
 * Recycler adapter for QsString text options; it creates a SpecialRepairTextOptionHolder for each
 * row and passes it the operate mode held at that moment.
 */
package com.calmetia.wordstudy.subject.widgets.repair.question;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.special.layout.repair.question.holder.SpecialRepairTextOptionHolder;

public class RepairTextListAdapter extends BaseRecyclerAdapter<QsString, BaseViewHolder<QsString>> {

    /**
     * Read only in createBaseViewHolder, so a new value affects only holders created after the
     * change.
     */
    private int operateMode;

    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    @Override
    protected BaseViewHolder<QsString> createBaseViewHolder(ViewGroup parent) {
        SpecialRepairTextOptionHolder repairTextOptionHolder = new SpecialRepairTextOptionHolder(parent);
        repairTextOptionHolder.setOperateMode(operateMode);
        return repairTextOptionHolder;
    }

}
