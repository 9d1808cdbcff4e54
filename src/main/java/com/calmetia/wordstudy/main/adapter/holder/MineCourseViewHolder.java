/*
 * Binds one card in the user's own course list: it loads the cover image with a placeholder and
 * shows the album name and a media-count line. Unlike the tab's course card, it does no sizing and
 * shows no prices.
 */
package com.calmetia.wordstudy.main.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.course.CourseNormalBean;

public class MineCourseViewHolder extends BaseViewHolder<CourseNormalBean> {
    private ViewGroup ll_course_normal_group;
    private ImageView iv_course_pic;
    private TextView tv_course_item_title;
    private TextView tv_course_item_desc;

    public MineCourseViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_course_mine);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        ll_course_normal_group = root.findViewById(R.id.ll_course_normal_group);
        iv_course_pic = root.findViewById(R.id.iv_course_pic);
        tv_course_item_title = root.findViewById(R.id.tv_course_item_title);
        tv_course_item_desc = root.findViewById(R.id.tv_course_item_desc);
    }

    @Override
    public void updateView(CourseNormalBean bean, int position) {
        super.updateView(bean, position);
        // Requires a non-null bean with a non-null image, and a holder context that is an
        // Activity, since the cast throws otherwise.
        ImageLoader2.loadUrlWithPlaceholder((Activity) mContext, iv_course_pic,
                bean.getImage().getImageUrl(), R.drawable.default_logo_2);
        tv_course_item_title.setText(bean.getAlbumName());
        // The line always uses the video label, whatever the album type.
        tv_course_item_desc.setText("视频 " + bean.getMediaTotal() + "集");
    }
}
