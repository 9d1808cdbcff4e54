/*
 * Binds one DictationAnswerBean row of the answer list to two text views, left and right, each
 * showing a running number and the item's word. Numbering follows the row pairing: row position p
 * holds items 2p+1 and 2p+2, counting from 1.
 */
package com.calmetia.wordstudy.specialexercise.dictation.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationAnswerBean;

public class DictationAnswerHolder extends BaseViewHolder<DictationAnswerBean> {

    private TextView tv_left_dictation;
    private TextView tv_right_dictation;


    public DictationAnswerHolder(ViewGroup parent) {
        super(parent, R.layout.item_dictation_answer);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tv_left_dictation = (TextView) itemView.findViewById(R.id.tv_left);
        tv_right_dictation = (TextView) itemView.findViewById(R.id.tv_right);
    }

    @Override
    public void updateView(DictationAnswerBean bean, int position) {
        super.updateView(bean, position);
        // A null row returns early and leaves the views as last bound.
        if (bean == null) return;
        ExerciseItem leftBean = bean.getLeftBean();
        ExerciseItem rightBean = bean.getRightBean();
        // A missing side is hidden with GONE; for example, an odd last item leaves the right view
        // gone. VISIBLE is set again when a recycled view gets both items.
        if (leftBean == null) {
            tv_left_dictation.setVisibility(View.GONE);
        } else {
            tv_left_dictation.setVisibility(View.VISIBLE);
            // Row 2 shows 5.word on the left and 6.word on the right.
            tv_left_dictation.setText((position*2+1) + "." + leftBean.getWord());

        }
        if (rightBean == null) {
            tv_right_dictation.setVisibility(View.GONE);
        } else {
            tv_right_dictation.setVisibility(View.VISIBLE);
            tv_right_dictation.setText((position*2+2) + "." + rightBean.getWord());
        }
    }
}
