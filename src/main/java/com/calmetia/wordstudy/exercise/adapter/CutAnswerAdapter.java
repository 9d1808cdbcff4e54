/*
 * Lists answer-card entries, one row per Content. Each row shows the item's title text followed by
 * the character 题, inside a rounded outline whose colour marks the answer right or wrong. The
 * adapter only creates the private view holder, and all binding happens in that holder's
 * updateView.
 */
package com.calmetia.wordstudy.exercise.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;

public class CutAnswerAdapter  extends BaseRecyclerAdapter<Content, BaseViewHolder<Content>> {

    // ==================================================== init
    @Override
    protected BaseViewHolder<Content> createBaseViewHolder(ViewGroup parent) {
        return new CutAnswerViewHolder(parent);
    }

    // ==================================================== inner class
    private class CutAnswerViewHolder extends BaseViewHolder<Content>{

        private Context context;
        private LinearLayout llAnswerGroup;
        private TextView tvAnswerTitle;

        public CutAnswerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_cut_answer_details);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            context = itemView.getContext();
            llAnswerGroup = itemView.findViewById(R.id.ll_answer_group);
            tvAnswerTitle = itemView.findViewById(R.id.tv_answer_title);
        }

        @Override
        public void updateView(Content item, int posit) {
            super.updateView(item, posit);
            // A null item leaves the row exactly as it was last bound.
            if(item == null){
                return;
            }
            QsString qsString = item.getTitle();
            // A missing title or a blank title content clears the text, so a recycled holder never
            // keeps the previous row's label.
            if(qsString == null || StringUtils.isBlank(qsString.getContent())){
                tvAnswerTitle.setText("");
            }else{
                // For example, a title content of "3" is shown as "3题".
                tvAnswerTitle.setText(qsString.getContent() + "题");
            }
            // The outline is set on every bind: the 00d1d9 stroke when isRightAnswer is true,
            // otherwise the ff0000 stroke. This keeps recycled rows from showing a stale colour.
            if(item.isRightAnswer()){
                llAnswerGroup.setBackgroundResource(R.drawable.stroke_2_00d1d9_corners7);
            }else{
                llAnswerGroup.setBackgroundResource(R.drawable.stroke_2_ff0000_corners7);
            }
        }
    }

}
