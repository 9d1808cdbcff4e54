/*
 * Row holder for a lesson name. It inflates item_textbook_details_name and looks up the title,
 * divider and last-studied marker once in initView. On each bind it sets their text and visibility
 * from a LessonInfoBean and from the lastLessonID the adapter set at creation.
 */
package com.calmetia.wordstudy.course.textbookdetail.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

public class TextBookNameHolder extends BaseViewHolder<LessonInfoBean> {

    private TextView titleView;
    private View view_line;

    private long lastLessonID;

    private View tv_last_study;

    public TextBookNameHolder(ViewGroup parent) {
        super(parent, R.layout.item_textbook_details_name);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        titleView = view.findViewById(R.id.tv_textbook_name);

        view_line = view.findViewById(R.id.view_line);

        tv_last_study = view.findViewById(R.id.tv_last_study);
    }

    @Override
    public void updateView(LessonInfoBean data, int position) {
        super.updateView(data, position);
        // A null item returns before any view is touched, so the row keeps whatever text and
        // visibility it had from its previous bind.
        if (data == null) {
            return;
        }

        // Zero or a negative ID marks no lesson; with lastLessonID 12 only the row whose item id
        // is 12 shows the marker, and every other row hides it with GONE so it takes no space.
        if (lastLessonID > 0 && data.getId() == lastLessonID) {
            tv_last_study.setVisibility(View.VISIBLE);
        } else {
            tv_last_study.setVisibility(View.GONE);
        }

        // Each item decides its own divider, so the list builder controls where lines appear
        // between rows.
        if (data.isShowLine()) {
            view_line.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
        }
        titleView.setText(data.getName());
    }


    public long getLastLessonID() {
        return lastLessonID;
    }

    /**
     * The value must be set before updateView runs for it to affect that bind.
     */
    public void setLastLessonID(long lastLessonID) {
        this.lastLessonID = lastLessonID;
    }
}
