/*
 * Shows up to five mistaken words in one row using five fixed text views. Each bind fills the
 * first views with the item's words in order and hides the rest. Every word view is registered as
 * a click target through the base holder. The check listener passed in is stored, but this holder
 * does not call it.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.MistakeWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 定义错词的item
 */
public class MistakeWordHolder extends BaseViewHolder<MistakeWord> {

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;

    /**
     * Holds the five views in display order, so index i shows the item's i-th word.
     */
    private List<TextView> wordViews;

    private OnCheckedChangeListener onCheckedChangeListener;

    public MistakeWordHolder(ViewGroup parent, OnCheckedChangeListener listener) {
        super(parent, R.layout.item_typo_word);
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        textView1 = itemView.findViewById(R.id.word_1);
        addOnClickListener(R.id.word_1);
        textView2 = itemView.findViewById(R.id.word_2);
        addOnClickListener(R.id.word_2);
        textView3 = itemView.findViewById(R.id.word_3);
        addOnClickListener(R.id.word_3);
        textView4 = itemView.findViewById(R.id.word_4);
        addOnClickListener(R.id.word_4);
        textView5 = itemView.findViewById(R.id.word_5);
        addOnClickListener(R.id.word_5);
        // The capacity of 5 matches the five word views, and the order they are added in decides
        // which word fills which slot.
        wordViews = new ArrayList<>(5);
        wordViews.add(textView1);
        wordViews.add(textView2);
        wordViews.add(textView3);
        wordViews.add(textView4);
        wordViews.add(textView5);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView(MistakeWord data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }

        // The loop runs over the views, not the words. With 3 words, views 0 to 2 get text and
        // become visible, while views 3 and 4 become INVISIBLE. Words beyond the fifth are never
        // shown.
        for (int i = 0; i < wordViews.size(); i++) {
            if (i < data.getWords().size()) {
                wordViews.get(i).setText(data.getWords().get(i).getContent());
                wordViews.get(i).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so empty slots still take up their space in the row.
                wordViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }
}
