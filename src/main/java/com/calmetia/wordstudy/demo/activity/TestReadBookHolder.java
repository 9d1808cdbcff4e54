/*
 * Binds one DrawTextHolder to a row made of an AccentTextView and a DrawView linked to it.
 * initView links the two once per holder. updateView styles the text view by whether the row is
 * even or odd, sets its texts and enables the DrawView's touch handling.
 */
package com.calmetia.wordstudy.demo.activity;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.quatevex.common.utils.DimensionUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.view.accent.AccentTextView;

public class TestReadBookHolder extends BaseViewHolder<DrawTextHolder> {

    private AccentTextView contentView;
    private DrawView drawView;

    public TestReadBookHolder(ViewGroup parent) {
        super(parent, R.layout.item_test_read_page);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        contentView = (AccentTextView) itemView.findViewById(R.id.tv_book_content);
        drawView = (DrawView) itemView.findViewById(R.id.drawView);
        // Lets the DrawView read this row's texts when a finger lifts.
        drawView.bindView(contentView);
    }

    @Override
    public void updateView(DrawTextHolder data, int position) {
        super.updateView(data, position);
        // Even rows, such as the poem rows 0 and 2, are centred on one background. Odd rows, such
        // as the prose row 1, are left-aligned on another. Both use five accent ems.
        if (position % 2 == 0) {
            contentView.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.color_DAE5F0));
            contentView.setGravity(Gravity.CENTER);
            contentView.setAccentEms(5);
        } else {
            contentView.setBackgroundColor(contentView.getContext().getResources().getColor(R.color.color_d9f7ff));
            contentView.setGravity(Gravity.LEFT);
            contentView.setAccentEms(5);
        }
        contentView.setTextSize(20);
        contentView.setSpellSize(12);
        contentView.setLineSpacing(7);
        contentView.setTextColor(contentView.getContext().getResources().getColor(R.color.color_FF1C1C1C));
        contentView.setSpellColor(contentView.getContext().getResources().getColor(R.color.color_FF00AAFF));
        int padding = DimensionUtils.dpToPx(contentView.getContext(), 10);
        contentView.setPadding(padding, padding, padding, padding);

        // All styling is applied before the texts are set.
        contentView.setText(data.getDrawTexts());


        // Enabled on every bind, so this row's DrawView consumes all touches that reach it.
        drawView.setDrawEnabled(true);
    }
}
