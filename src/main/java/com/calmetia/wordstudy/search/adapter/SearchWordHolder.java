/*
 * Binds one WordBean to a search result row. initView looks up the word and pronunciation text
 * views once. updateView fills them for each bound item and uses the saved context to format the
 * pronunciation.
 */
package com.calmetia.wordstudy.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.specialexercise.studyworddetail.bean.WordBean;

/**
 * 描述：搜索的单词元素
 */

public class SearchWordHolder extends BaseViewHolder<WordBean> {

    private Context context;
    private TextView tvWord;
    private TextView tvPron;

    public SearchWordHolder(ViewGroup parent) {
        super(parent, R.layout.item_search_word_holder);
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        context = convertView.getContext();
        tvWord = convertView.findViewById(R.id.tv_search_word);
        tvPron = convertView.findViewById(R.id.tv_word_pron);

    }

    @Override
    public void updateView(WordBean bean, int pos) {
        super.updateView(bean, pos);
        // A null bean returns before touching the views, so a reused row keeps whatever text it
        // showed last.
        if (bean == null) {
            return;
        }
        // Blank values set empty text, so a reused row never shows the previous item's word.
        if (StringUtils.isBlank(bean.getWord())) {
            tvWord.setText("");
        } else {
            tvWord.setText(bean.getWord());
        }

        if (StringUtils.isBlank(bean.getPron())) {
            tvPron.setText("");
        } else {
            // The pronunciation is inserted as the argument of the search_word_pron format string
            // rather than shown raw.
            tvPron.setText(context.getResources().getString(R.string.search_word_pron, bean.getPron()));
        }
    }
}
