/*
 * Flow-layout adapter for vocabulary word tags. Each word becomes a tag sized from the cached
 * reading font setting and coloured by whether its jump info is an idiom jump. Taps change no
 * state; they only forward the position and word to an optional listener.
 */
package com.calmetia.wordstudy.read.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.VocabularyBean;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.read.view.ReadSettingLayout;
import com.calmetia.wordstudy.view.flowlayout.FlowLayout;
import com.calmetia.wordstudy.view.flowlayout.TagFlowAdapter;
import com.calmetia.wordstudy.view.flowlayout.TagTextView;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.List;

public class TagVocFlowAdapter extends TagFlowAdapter<VocabularyBean.Words> {
    private static final String LOG_TAG = "TagVocFlowAdapter";

    private LayoutInflater inflater;
    private Context context;
    private OnTagClickListener onTagClickListener;

    public TagVocFlowAdapter(Context context, List<VocabularyBean.Words> list) {
        super(list);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View createTagView(FlowLayout parent, int position, VocabularyBean.Words word) {
        if (word == null)
            return null;
        View view = inflater.inflate(R.layout.item_voc_tag_view, parent, false);
        TagTextView tagTextView = view.findViewById(R.id.label_view_tag_id);
        // The font size is read from the cache each time a tag is created, defaulting to
        // FONT_SZIE_MODERATE. Tags then use a size 2 smaller than that value, so a setting of 18
        // gives 16.
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);
        tagTextView.setTextSize(fontSize - 2);
        tagTextView.setText(word.getContent());
        // Idiom-jump words get the highlight colour and all others are black.
        if (ReadTextUtils.isIdiomJump(word.getJumpInfo())) {
            tagTextView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.color_0192ff));
        } else {
            tagTextView.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black));
        }
        return view;
    }

    @Override
    protected void onItemClick(int position) {
        VocabularyBean.Words words = dataList.get(position);
        // Taps on null entries are ignored.
        if (words == null)
            return;
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(position, words);
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, VocabularyBean.Words words);
    }
}
