/*
 * Creates a SpecialRepairTextOptionHolder for each QsString row and passes it the operate mode
 * held at creation time. Holders that already exist keep the mode they were given, so changing the
 * mode later only affects new holders.
 */
package com.calmetia.wordstudy.exercise.special.layout.repair.question;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.special.layout.repair.question.holder.SpecialRepairTextOptionHolder;

/**
 * SpecialRepairTextOptionHolder Adapter
 */

public class SpecialRepairTextListAdapter extends BaseRecyclerAdapter<QsString,
        BaseViewHolder<QsString>> {

    private int operateMode;

    /**
     * 作答/重做/在线/解析模式
     */
    public void setOperateMode(int operateMode) {
        this.operateMode = operateMode;
    }

    @Override
    protected BaseViewHolder<QsString> createBaseViewHolder(ViewGroup parent) {
        SpecialRepairTextOptionHolder optionHolder = new SpecialRepairTextOptionHolder(parent);
        optionHolder.setOperateMode(operateMode);
        return optionHolder;
    }
}
