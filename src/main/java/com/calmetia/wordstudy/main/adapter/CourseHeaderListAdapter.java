/*
 * Recycler adapter for a horizontal row of course header items, each with a name and a round icon.
 * The adapter only creates holders. Each holder binds one HeaderData: it colours the name by the
 * selected flag, sizes the icon container from the screen width and item count, and loads the icon
 * URL.
 */
package com.calmetia.wordstudy.main.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.SBApplication;
import com.calmetia.wordstudy.main.bean.course.CourseHeadBean;
import com.calmetia.wordstudy.view.CircleImageView;

public class CourseHeaderListAdapter<T> extends BaseRecyclerAdapter<T, CourseHeaderListAdapter.CourseHeaderListViewHolder> {

    @Override
    protected CourseHeaderListAdapter.CourseHeaderListViewHolder createBaseViewHolder(ViewGroup parent) {
        return new CourseHeaderListViewHolder(parent);
    }

    public static class CourseHeaderListViewHolder extends BaseViewHolder<CourseHeadBean.HeaderData> {

        private TextView tvCourseHeader;
        private ViewGroup layout_icon;
        private CircleImageView iv_icon;

        public CourseHeaderListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_horizontal_child_view);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            tvCourseHeader = itemView.findViewById(R.id.tv_course_header);
            layout_icon = itemView.findViewById(R.id.layout_icon);
            iv_icon = itemView.findViewById(R.id.iv_icon);
        }

        @Override
        public void updateView(CourseHeadBean.HeaderData data, int position) {
            super.updateView(data, position);
            // A null item leaves the holder's views as they were.
            if (data == null) {
                return;
            }
            // Both branches set a colour, so a recycled holder never keeps the selected blue.
            if (data.isSelect()) {
                tvCourseHeader.setTextColor(mContext.getResources().getColor(R.color.color_1E90FF));
            } else {
                tvCourseHeader.setTextColor(mContext.getResources().getColor(R.color.color_ff111111));
            }

            // Exactly five items share the screen width evenly (width / 5). Any other count uses
            // width / 5.5, e.g. 1080 / 5.5 = 196 px each. The width is set on every bind, so
            // recycled holders follow the current count.
            int width = DeviceUtil.getScreenWidth(SBApplication.getContext());
            if (getAdapter().getDataCount() == 5) {
                layout_icon.getLayoutParams().width = (int) (width / 5f);
            } else {
                layout_icon.getLayoutParams().width = (int) (width / 5.5f);
            }

            tvCourseHeader.setText(data.getName());

            if (data.getIcon() != null) {
                // mContext must be an Activity for this cast. When there is no icon, no image is
                // loaded and the view is left as it is.
                ImageLoader2.loadUrlWithPlaceholder((Activity) mContext, iv_icon, data.getIcon().getImageUrl(), R.drawable.default_logo);
            }
        }
    }

}
