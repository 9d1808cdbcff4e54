/*
 * Binds a vocabulary section title. The name is drawn at the reader's saved font size, and a play
 * icon is shown only when the section has a non-empty audio URL. The bean's status starts or stops
 * the icon's frame animation on every bind, so a recycled row reflects the current playback state.
 */
package com.calmetia.wordstudy.read.adapter.holder;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.VocabularyTitleBean;
import com.calmetia.wordstudy.read.view.ReadSettingLayout;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

public class VocabularyTitleViewHolder extends BaseViewHolder<VocabularyTitleBean> {

    private TextView tv_name;

    private ImageView iv_play;

    public VocabularyTitleViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_voc_title);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_play = (ImageView) view.findViewById(R.id.iv_play);

        addOnClickListener(R.id.iv_play);
    }

    @Override
    public void updateView(VocabularyTitleBean news, int position) {
        super.updateView(news, position);
        if (news == null) {
            return;
        }

        // Read from the cache on every bind, so a font change shows up when rows are rebound.
        // FONT_SZIE_MODERATE is used when nothing is stored under the key.
        int fontSize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, ReadSettingLayout.FONT_SZIE_MODERATE);

        tv_name.setText(news.getTitleName());
        // setTextSize with a plain number interprets the value in sp units.
        tv_name.setTextSize(fontSize);

        // The icon is set to GONE rather than INVISIBLE, so it takes no space when the section has
        // no audio or an empty URL.
        if(news.getAudio() == null || TextUtils.isEmpty(news.getAudio().getAudioUrl())) {
            iv_play.setVisibility(View.GONE);
        } else {
            iv_play.setVisibility(View.VISIBLE);
            try {
                // status 1 animates the play icon, any other status stops it
                if (1 == news.getStatus()) {
                    // A null drawable casts without error and is skipped by the null check. A
                    // drawable that is not an AnimationDrawable throws ClassCastException, which
                    // the catch below prints and swallows.
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_play.getDrawable();
                    if (animationDrawable != null) animationDrawable.start();
                }else {
                    AnimationDrawable animationDrawable = (AnimationDrawable) iv_play.getDrawable();
                    if (animationDrawable != null) animationDrawable.stop();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
