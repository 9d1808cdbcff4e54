/*
 * Binds ActivitiesMainBean items to rows of item_activities_main_view, one holder type for every
 * position. Each bind sets the activity background, layer, target icon, rank icon, name, rank text
 * and rating from the bean. The word-PK activity gets a smaller left margin on its target icon
 * than the others. The activity frame and the rank area are registered as clickable children.
 */
package com.calmetia.wordstudy.exercise.activities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activities.annotation.ActivitiesMainType;
import com.calmetia.wordstudy.exercise.activities.bean.ActivitiesMainBean;
import com.calmetia.wordstudy.subject.widgets.WidgetUtils;
import com.calmetia.wordstudy.view.ratingbar.ScaleRatingBar;

public class ActivitiesMainAdapter extends BaseRecyclerAdapter<ActivitiesMainBean,
        ActivitiesMainAdapter.ActivitiesMainHolder> {

    @Override
    protected ActivitiesMainHolder createBaseViewHolder(ViewGroup parent) {
        return new ActivitiesMainHolder(parent);
    }

    public static class ActivitiesMainHolder extends BaseViewHolder<ActivitiesMainBean> {

        private TextView tvActivitiesName;
        private TextView tvRankList;
        private FrameLayout flActivities;
        private FrameLayout flActLayer;
        private ImageView ivActTarget;
        private ImageView ivRankState;
        private ScaleRatingBar scaleRatingBar;

        public ActivitiesMainHolder(ViewGroup parent) {
            super(parent, R.layout.item_activities_main_view);
        }

        @Override
        protected void initView(View rootView) {
            super.initView(rootView);
            flActivities = rootView.findViewById(R.id.fl_activities_layout);
            flActLayer = rootView.findViewById(R.id.fl_act_layer);
            tvActivitiesName = rootView.findViewById(R.id.tv_activities_name);
            tvRankList = rootView.findViewById(R.id.tv_activities_rank);
            ivRankState = rootView.findViewById(R.id.iv_rank_status);
            ivActTarget = rootView.findViewById(R.id.iv_act_target);
            scaleRatingBar = rootView.findViewById(R.id.simple_Rating_Bar);

            // These two ids are the clickable children of each row; other views in the row are not
            // registered.
            addOnClickListener(R.id.fl_activities_layout)
                    .addOnClickListener(R.id.ll_activities_rank);
        }

        @Override
        public void updateView(ActivitiesMainBean data, int position) {
            super.updateView(data, position);
            // A null item returns early, so a recycled holder keeps whatever the previous item
            // bound.
            if (data == null) {
                return;
            }
            flActivities.setBackgroundResource(data.getBgActResId());
            flActLayer.setBackgroundResource(data.getBgActLayer());
            ivActTarget.setImageResource(data.getBgActTargetIcon());
            ivRankState.setImageResource(data.getBgRankIconResId());
            // The cast requires ivActTarget's parent in the layout to be a FrameLayout; another
            // parent type would throw ClassCastException here.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivActTarget.getLayoutParams();
            // Both branches set the margin, so a recycled holder never keeps the other type's
            // margin: word PK gets dimen8 on the left, every other activity dimen30.
            if (data.getActivitiesId() == ActivitiesMainType.ACTIVITIES_WORD_PK) {
                params.setMargins(WidgetUtils.dimen8, 0, 0, 0);
            } else {
                params.setMargins(WidgetUtils.dimen30, 0, 0, 0);
            }
            // Reassigning the params makes the view apply the new margin on its next layout.
            ivActTarget.setLayoutParams(params);
            tvActivitiesName.setText(data.getActivitiesName());
            tvRankList.setText(data.getRankName());
            scaleRatingBar.setRating(data.getRatingSize());
        }
    }

}
