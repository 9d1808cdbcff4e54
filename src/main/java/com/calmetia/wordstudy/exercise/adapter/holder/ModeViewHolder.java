/*
 * Binds a ModeBean to a row of the item_exercise_mode layout: its name, an icon and background
 * chosen by id, and a star rating. Views are found once in initView and then rewritten on each
 * updateView call.
 */
package com.calmetia.wordstudy.exercise.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.ModeBean;
import com.calmetia.wordstudy.view.ratingbar.ScaleRatingBar;

public class ModeViewHolder extends BaseViewHolder<ModeBean> {

    // ==================================================== view
    private ImageView iv_icon;
    private TextView tv_name;
    private ViewGroup layout_tools;
    private ScaleRatingBar mScaleRatingBar;

    // ==================================================== init
    public ModeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_exercise_mode);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        layout_tools = (ViewGroup) itemView.findViewById(R.id.layout_tools);
        tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mScaleRatingBar = (ScaleRatingBar) itemView.findViewById(R.id.simpleRatingBar);
    }

    // ==================================================== updateView
    @Override
    public void updateView(ModeBean item, int posit) {
        super.updateView(item, posit);
        // A null item leaves the recycled row showing its previous content.
        if(item == null){
            return;
        }
        tv_name.setText(item.getName());
        // Only ids 2, 8, 3, 7 and 99998 map to artwork. Any other id keeps whatever icon and
        // background the recycled row last had, so a new id needs its own branch.
        if(item.getId() == 2) {
            iv_icon.setImageResource(R.drawable.exercise_icon_4);
            layout_tools.setBackgroundResource(R.drawable.exercise_back_4);
        } else if(item.getId() == 8) {
            iv_icon.setImageResource(R.drawable.exercise_icon_1);
            layout_tools.setBackgroundResource(R.drawable.exercise_back_1);
        } else if(item.getId() == 3) {
            iv_icon.setImageResource(R.drawable.exercise_icon_5);
            layout_tools.setBackgroundResource(R.drawable.exercise_back_5);
        } else if(item.getId() == 7) {
            iv_icon.setImageResource(R.drawable.exercise_icon_2);
            layout_tools.setBackgroundResource(R.drawable.exercise_back_2);
        } else if (item.getId() == 99998){
            iv_icon.setImageResource(R.drawable.exercise_icon_3);
            layout_tools.setBackgroundResource(R.drawable.exercise_back_3);
        }
        // Id 99998 hides the rating, and every other id shows getStar. Setting visibility both
        // ways keeps recycled rows from inheriting a hidden or visible bar.
        if(item.getId() == 99998){
            mScaleRatingBar.setVisibility(View.GONE);
        }else{
            mScaleRatingBar.setVisibility(View.VISIBLE);
            mScaleRatingBar.setRating(item.getStar());
        }
    }
}
