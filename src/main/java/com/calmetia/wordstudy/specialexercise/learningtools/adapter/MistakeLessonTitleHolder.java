/*
 * Shows one lesson header row with its name and a square checkbox icon whose image follows the
 * row's selected flag. Tapping the icon does not change the flag or the image itself. Instead it
 * reports the row position, the icon view and the inverted flag to the shared listener. The new
 * state therefore only appears once the row is bound again with updated data.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.LessonTitle;

/**
 * 错词列表里每一课标题的holder
 */
public class MistakeLessonTitleHolder extends BaseViewHolder<LessonTitle> {

    private TextView tv_lesson_title;
    private ImageView lesson_select;

    private OnCheckedChangeListener onCheckedChangeListener;

    public MistakeLessonTitleHolder(ViewGroup parent, OnCheckedChangeListener listener) {
        super(parent, R.layout.item_typo_lesson_title);
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        tv_lesson_title = itemView.findViewById(R.id.tv_lesson_title);
        lesson_select = itemView.findViewById(R.id.lesson_select);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView(LessonTitle data, int position) {
        super.updateView(data, position);
        if (data == null) {
            return;
        }

        tv_lesson_title.setText(data.getLessonName());

        lesson_select.setClickable(true);
        // The icon is picked from isSelect() on every bind, so a reused holder shows the current
        // item's state rather than the state of the row it showed before.
        if (data.isSelect()) {
            lesson_select.setImageResource(R.drawable.icon_square_checked_select);
        } else {
            lesson_select.setImageResource(R.drawable.icon_square_checked_normal);
        }

        // A fresh click listener is set on each bind, so the captured position and data belong to
        // the current item. If isSelect() is true, the listener gets false, and the reverse. With
        // no listener set, the tap does nothing.
        lesson_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(position, lesson_select, !data.isSelect());
                }
            }
        });
    }
}
