/*
 * Drives up to four option text views for a choice question. showContent fills them from a
 * Content's option texts and clears any earlier highlight, and a tap records the chosen index as
 * the Content's only user answer. The two paths share selectedIndex, so a new question never
 * starts with an old highlight; showContent must run before any tap, since onClick writes into the
 * stored Content.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.option;

import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.QsString;
import com.calmetia.wordstudy.exercise.questionbean.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * 选项控制器
 */

public class OptionsController implements View.OnClickListener {

    private View rootView;
    private List<TextView> optionViews;
    private Content content;
    /**
     * Index 0 to 3 of the highlighted option, or -1 when none is selected.
     */
    private int selectedIndex = -1;

    public OptionsController(View rootView) {
        this.rootView = rootView;
        optionViews = new ArrayList<>();
        // The four views are added in order, so list index i matches tv_option(i+1) and the answer
        // index that onClick writes.
        TextView tvOption = (TextView) rootView.findViewById(R.id.tv_option1);
        tvOption.setOnClickListener(this);
        optionViews.add(tvOption);
        tvOption = (TextView) rootView.findViewById(R.id.tv_option2);
        tvOption.setOnClickListener(this);
        optionViews.add(tvOption);
        tvOption = (TextView) rootView.findViewById(R.id.tv_option3);
        tvOption.setOnClickListener(this);
        optionViews.add(tvOption);
        tvOption = (TextView) rootView.findViewById(R.id.tv_option4);
        tvOption.setOnClickListener(this);
        optionViews.add(tvOption);
    }

    public void showContent(Content content) {
        // With no Content, no options or no option texts, the whole block is hidden and the
        // previous Content and highlight are left as they were.
        if (content == null
                || content.getOptions() == null
                || CollectionUtils.isEmpty(content.getOptions().getTexts())) {
            rootView.setVisibility(View.GONE);
            return;
        }
        if (selectedIndex>=0){
            optionViews.get(selectedIndex).setSelected(false);
        }
        selectedIndex = -1;
        rootView.setVisibility(View.VISIBLE);
        this.content = content;
        List<QsString> texts = content.getOptions().getTexts();
        // Fixed at four slots: texts beyond the fourth are ignored, and a missing or blank text
        // hides its slot, e.g. three texts leave tv_option4 gone.
        for (int i = 0; i < 4; i++) {
            if (texts.size() > i
                    && !StringUtils.isBlank(texts.get(i).getContent())) {
                optionViews.get(i).setText(texts.get(i).getContent());
                optionViews.get(i).setVisibility(View.VISIBLE);
            } else {
                optionViews.get(i).setVisibility(View.GONE);
            }
        }
    }

    public void hide(){
        rootView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (content.getUserAnswers() == null) {
            content.setUserAnswers(new ArrayList<Integer>());
        }
        // Clearing keeps a single answer; tapping tv_option3 leaves the list as [2], and an id
        // other than the four leaves index 0.
        content.getUserAnswers().clear();
        int currentIndex = 0;
        switch (v.getId()) {
            case R.id.tv_option1:
                currentIndex = 0;
                break;
            case R.id.tv_option2:
                currentIndex = 1;
                break;
            case R.id.tv_option3:
                currentIndex = 2;
                break;
            case R.id.tv_option4:
                currentIndex = 3;
                break;
        }
        // The previous highlight is cleared before the new one is set, so at most one view stays
        // selected.
        if (selectedIndex>=0){
            optionViews.get(selectedIndex).setSelected(false);
        }
        optionViews.get(currentIndex).setSelected(true);
        selectedIndex = currentIndex;
        content.getUserAnswers().add(currentIndex);
    }
}
