/*
 * Binds a single vocabulary word entry, showing its content in the tag_layout text view at two
 * units below the reader's saved font size.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.view.ReadSettingLayout;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class VocabularyViewHolder extends BaseViewHolder<VocabularyBean.Words> {

    private TextView tv_tools;

    private TextView tag_layout;


    public VocabularyViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_voc_word);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_tools = (TextView) view.findViewById(R.id.tv_tools);
        tag_layout = (TextView) view.findViewById(R.id.tag_layout);
    }

    @Override
    public void updateView(VocabularyBean.Words news, int position) {
        super.updateView(news, position);

        if (news == null) {
            return;
        }

        // Uses the same cached reading setting as the title rows and reads it again on each bind.
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);

        // Example: a stored size of 18 gives 16 sp text here, keeping words smaller than titles,
        // which use the full value.
        tag_layout.setTextSize(fontSize - 2);
        tag_layout.setText(news.getContent());
    }
}
