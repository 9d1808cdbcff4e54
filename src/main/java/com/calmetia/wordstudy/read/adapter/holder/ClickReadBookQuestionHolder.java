/*
 * Binds a question entry of a click-read page. Only question types 1 and 5 are shown; a missing
 * question or any other type hides the layout. For shown entries, option taps and answer results
 * are forwarded to the adapter's listener with action code 0 for a tap and 1 for a judged answer,
 * and the bean is given to the layout with a status-based background.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.read.adapter.ClickReadBookAdapter;
import com.calmetia.wordstudy.read.adapter.TagOptionsFlowAdapter;
import com.calmetia.wordstudy.read.bean.BookQuestionBean;
import com.calmetia.wordstudy.read.view.BookQuestionLayout;

public class ClickReadBookQuestionHolder extends BaseViewHolder<BookQuestionBean> {
    private BookQuestionLayout tv_book_question;
    /**
     * May be null; every callback checks it before use.
     */
    private ClickReadBookAdapter.OnQuestionItemViewClickListener<BaseBean, BaseViewHolder> onItemViewClickListener;

    public ClickReadBookQuestionHolder(ViewGroup parent, ClickReadBookAdapter.OnQuestionItemViewClickListener<BaseBean, BaseViewHolder> onItemViewClickListener) {
        super(parent, R.layout.item_click_read_question);
        this.onItemViewClickListener = onItemViewClickListener;
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tv_book_question = itemView.findViewById(R.id.tv_book_question);
    }

    @Override
    public int getViewType(int position) {
        return super.getViewType(position);
    }

    @Override
    public void updateView(BookQuestionBean data, int position) {
        super.updateView(data, position);
        // Hidden entries return before any listener or bean is set on the layout.
        if (data.getQuestion() == null || (data.getQuestion().getQsType() != 1 && data.getQuestion().getQsType() != 5)) {
            tv_book_question.setVisibility(View.GONE);
            return;
        }

        // New anonymous listeners are set on every bind, capturing this bind's data and position,
        // so a recycled holder reports the bean it currently shows.
        tv_book_question.setOnTagClickListener(new TagOptionsFlowAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(int pos, QsString qsString) {
                if (onItemViewClickListener != null) {
                    // Only the action code 0 is forwarded; the tapped option's pos and qsString
                    // are not passed on.
                    onItemViewClickListener.onQuestionItemViewClick(ClickReadBookQuestionHolder.this, data, tv_book_question, 0, position);
                }
            }
        });
        tv_book_question.setDoQuestionListener(new BookQuestionLayout.DoQuestionListener() {
            @Override
            public void onCorrect() {
                if (onItemViewClickListener != null) {
                    // The correctness flag is written to the bean only when a listener exists,
                    // just before that listener is called with code 1.
                    data.setCorrectAnswer(true);
                    onItemViewClickListener.onQuestionItemViewClick(ClickReadBookQuestionHolder.this, data, tv_book_question, 1,position);
                }
            }

            @Override
            public void onError() {
                if (onItemViewClickListener != null) {
                    // Same as onCorrect but records a wrong answer.
                    data.setCorrectAnswer(false);
                    onItemViewClickListener.onQuestionItemViewClick(ClickReadBookQuestionHolder.this, data, tv_book_question, 1,position);
                }
            }
        });

        tv_book_question.setVisibility(View.VISIBLE);
        tv_book_question.setQuestionBean(data);
        // Status 1 gets the highlighted background; status 2 and all other values use the outline
        // one.
        if (data.getStatus() == 2) {
            tv_book_question.setBackgroundResource(R.drawable.bg_ff99ff_corners10_line);
        } else if (data.getStatus() == 1) {
            tv_book_question.setBackgroundResource(R.drawable.bg_2ec738_corners10);
        } else {
            tv_book_question.setBackgroundResource(R.drawable.bg_ff99ff_corners10_line);
        }
    }
}
