/*
 * Shows a textbook header row in the mistake list with the book name and a word count. The learn
 * and clear buttons are registered as click targets through the base holder. The check listener
 * passed in is stored, but this holder never calls it.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.BookTitle;

public class MistakeBookTitleHolder extends BaseViewHolder<BookTitle> {

    private TextView tv_book_name;
    private TextView tv_count;

    private OnCheckedChangeListener onCheckedChangeListener;

    public MistakeBookTitleHolder(ViewGroup parent, OnCheckedChangeListener listener) {
        super(parent, R.layout.item_typo_title);
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tv_book_name = itemView.findViewById(R.id.tv_book_name);
        tv_count = itemView.findViewById(R.id.tv_count);
        // Taps on learn and clear go through the base holder's click registration, not through the
        // check listener.
        addOnClickListener(R.id.tv_learn);
        addOnClickListener(R.id.tv_clear);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView(BookTitle data, int position) {
        super.updateView(data, position);
        // A null row returns before any text is set, so a reused holder keeps the text from its
        // previous bind.
        if (data == null) {
            return;
        }

        tv_book_name.setText(data.getTextbookName());
        // The count is built by string concatenation, so a count of 12 shows 共12个字.
        tv_count.setText("共"+data.getWordCount()+"个字");
    }
}
