/*
 * Binds one WordListBean into a result cell. It shows the word and picks a background by whether
 * the answer was right.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;

/**
 * @Desc: 学词卡结果数字序号格子ViewHolder
 */
public class WordCardResultHolder extends BaseViewHolder<WordListBean> {
    private LinearLayout llExercise;
    private TextView text;

    public WordCardResultHolder(ViewGroup viewGroup) {
        super(viewGroup, R.layout.item_wordcard_exercise_answer);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        llExercise = rootView.findViewById(R.id.ll_exercise_number);
        text = rootView.findViewById(R.id.tv_exercise_text);

        // Clicks are registered through the base holder on the outer container id, not on the text
        // view.
        addOnClickListener(R.id.ll_exercise_number);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView(WordListBean wordBean, int position) {
        super.updateView(wordBean, position);
        // A null bean returns early, so a recycled cell keeps whatever it showed last.
        if (wordBean == null) {
            return;
        }
        text.setText(wordBean.getWord());

        // Right and wrong answers each get their own oval drawable, and every bind sets one of the
        // two, so recycled cells never keep a stale background.
        if (wordBean.isRightAnswer()) {
            text.setBackgroundResource(R.drawable.bg_22d6aa_oval_line_e5e5e5);
        } else {
            text.setBackgroundResource(R.drawable.bg_f07878_oval);
        }
    }
}
