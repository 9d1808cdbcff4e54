/*
 * Binds one vocabulary group to a flow layout of word tags. Each bind builds a fresh
 * TagVocFlowAdapter over the group's words and hands it the tag click listener supplied when the
 * holder was created. Taps therefore reach the caller directly; the holder does not handle them
 * itself.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.adapter.TagVocFlowAdapter;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout;

public class VocabularyFlowViewHolder extends BaseViewHolder<VocabularyBean.Vocabulary> {

    private TextView tv_tools;

    private TagViewFlowLayout tag_layout;

    /**
     * Stored once in the constructor and attached to every adapter built in updateView.
     */
    private TagVocFlowAdapter.OnTagClickListener onTagClickListener;

    public VocabularyFlowViewHolder(ViewGroup parent, TagVocFlowAdapter.OnTagClickListener listener) {
        super(parent, R.layout.item_voc_flow_word);
        onTagClickListener = listener;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_tools = (TextView) view.findViewById(R.id.tv_tools);
        tag_layout = (TagViewFlowLayout) view.findViewById(R.id.tag_layout);
    }

    @Override
    public void updateView(VocabularyBean.Vocabulary news, int position) {
        super.updateView(news, position);

        if (news == null) {
            return;
        }

        // A new adapter on each bind replaces the tags of whatever group the recycled view showed
        // before.
        TagVocFlowAdapter adapter = new TagVocFlowAdapter(tag_layout.getContext(), news.getWords());
        adapter.setOnTagClickListener(onTagClickListener);
        tag_layout.setAdapter(adapter);

    }
}
