/*
 * Shows an activity result as a star rating, a status line and a total-score line, all inflated
 * from one layout into this vertical, horizontally centred LinearLayout. Every constructor runs
 * init, so the three child views are found however the layout is created. setRushSource then fills
 * them from a source code and a score.
 */
package com.calmetia.wordstudy.exercise.activities.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.util.ReadTextUtils;
import com.calmetia.wordstudy.view.ratingbar.ScaleRatingBar;

public class ActivitiesResultLayout extends LinearLayout {

    private ScaleRatingBar ratingBar;
    private TextView tv_total_score;
    private TextView tv_score_status;
    public ActivitiesResultLayout(Context context) {
        super(context);
        init();
    }

    public ActivitiesResultLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActivitiesResultLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated children become children of this layout itself.
        inflater.inflate(R.layout.layout_activities_rush_result,this,true);
        ratingBar = findViewById(R.id.simpleRatingBar);
        tv_total_score = findViewById(R.id.tv_total_score);
        tv_score_status = findViewById(R.id.tv_score_status);
    }

    /**
     * Source 20 judges success by a star level of at least 1, sources 4 and 1 by a score of at
     * least 100, and any other source leaves the status text as it was; the total line always
     * reads like 总得分：85分 for a score of 85.
     */
    public void setRushSource(int source,int score){
        int level = ReadTextUtils.scoreToLevel(score);
        ratingBar.setRating(level);
        if(source== 20){
            if(level>=1){
                tv_score_status.setText(R.string.activities_rush_result_success);
            }else {
                tv_score_status.setText(R.string.activities_rush_result_fail);
            }
        }else if(source== 4){
            if(score>=100){
                tv_score_status.setText(R.string.ex_result_all_right_hint);
            }else {
                tv_score_status.setText(R.string.ex_result_error_hint);
            }
        }else if(source== 1){
            if(score>=100){
                tv_score_status.setText(R.string.ex_result_all_right_hint);
            }else {
                tv_score_status.setText(R.string.ex_result_error_hint);
            }
        }
        tv_total_score.setText("总得分："+score+"分");
    }
}
