/*
 * Holds one row of the correct-answer list, inflated from item_exercise_answer. initView looks up
 * a question title, six request text and status pairs, six answer layouts and a divider. Binding
 * reads the item's first content and sets the divider so it appears between rows but not above the
 * first one.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;

public class ExerciseAnswerHolder extends BaseViewHolder<ExerciseItem> {

    /**
     * The numbered text, status and layout fields map to ids 1 to 6 in the layout, giving room for
     * six answers in one row.
     */
    private TextView tv_title_question;
    private TextView tv_request_1;
    private ImageView iv_request_status_1;
    private TextView  tv_request_2;
    private ImageView iv_request_status_2;
    private TextView  tv_request_3;
    private ImageView iv_request_status_3;
    private TextView  tv_request_4;
    private ImageView iv_request_status_4;
    private TextView  tv_request_5;
    private ImageView iv_request_status_5;
    private TextView  tv_request_6;
    private ImageView iv_request_status_6;
    private RelativeLayout layout_answer_1;
    private RelativeLayout layout_answer_2;
    private RelativeLayout layout_answer_3;
    private RelativeLayout layout_answer_4;
    private RelativeLayout layout_answer_5;
    private RelativeLayout layout_answer_6;
    private View view_line;


    /**
     * The base holder inflates item_exercise_answer into the given parent, and initView then
     * resolves the fields from that view.
     */
    public ExerciseAnswerHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_answer);
    }

    @Override
    protected void initView(View view) {
        // Each lookup runs once per holder, so later binds reuse these references instead of
        // searching the view again.
        super.initView(view);
        view_line = view.findViewById(R.id.view_line);
        tv_title_question = view.findViewById(R.id.tv_title_question);
        tv_request_1 = view.findViewById(R.id.tv_request_1);
        iv_request_status_1 = view.findViewById(R.id.iv_request_status_1);
        tv_request_2 = view.findViewById(R.id.tv_request_2);
        iv_request_status_2 = view.findViewById(R.id.iv_request_status_2);
        tv_request_3 = view.findViewById(R.id.tv_request_3);
        iv_request_status_3 = view.findViewById(R.id.iv_request_status_3);
        tv_request_4 = view.findViewById(R.id.tv_request_4);
        iv_request_status_4 = view.findViewById(R.id.iv_request_status_4);
        tv_request_5 = view.findViewById(R.id.tv_request_5);
        iv_request_status_5 = view.findViewById(R.id.iv_request_status_5);
        tv_request_6 = view.findViewById(R.id.tv_request_6);
        iv_request_status_6 = view.findViewById(R.id.iv_request_status_6);
        layout_answer_1 = view.findViewById(R.id.layout_answer_1);
        layout_answer_2 = view.findViewById(R.id.layout_answer_2);
        layout_answer_3 = view.findViewById(R.id.layout_answer_3);
        layout_answer_4 = view.findViewById(R.id.layout_answer_4);
        layout_answer_5 = view.findViewById(R.id.layout_answer_5);
        layout_answer_6 = view.findViewById(R.id.layout_answer_6);


    }

    @Override
    public void updateView(ExerciseItem item, int pos) {
        super.updateView(item, pos);
        // A null item returns before the divider is touched, so a recycled row keeps whatever
        // visibility its previous binding left.
        if (item == null) return;
        // Only the first Content is used, so the item must carry a non-null content list with at
        // least one entry.
        Content contentBean  = item.getContents().get(0);
        // Both branches set visibility so a recycled row never keeps a stale divider, e.g. pos 0
        // gives GONE and pos 1 or later gives VISIBLE.
        if (pos == 0) {
            view_line.setVisibility(View.GONE);

        } else {
            view_line.setVisibility(View.VISIBLE);

        }
        // A null first content stops here, after the divider has already been set for this
        // position.
        if (contentBean==null) return;
        contentBean.getOptions();

    }
}
