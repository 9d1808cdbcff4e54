/*
 * Binds one course card in a two-column grid: a cover image sized from the screen width, a title,
 * a media-count line and a price area. The price area follows a decision tree over the bean's pay
 * flag, price, VIP-free flag, VIP price and purchase flag, together with whether the session user
 * is a VIP. Every leaf of that tree sets the visibility of all six price views, tv_pice, pic,
 * tv_opice, layout_vip_pice, tv_vip_pice and tv_vip_video. A recycled holder therefore never keeps
 * a view left visible by an earlier bind. Card, VIP badge and price-tag clicks are registered in
 * initView and handled by the adapter's listener.
 */
package com.calmetia.wordstudy.main.adapter.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.bean.course.CourseNormalBean;
import com.calmetia.wordstudy.utils.PayUtils;

public class CourseNormalViewHolder extends BaseViewHolder<CourseNormalBean> {

    private ViewGroup ll_course_normal_group;
    private ImageView iv_course_pic;
    private TextView tv_course_item_title;
    private TextView tv_course_item_desc;
    private TextView tv_pice;
    private TextView tv_opice;
    private TextView pic;//金额 元

    private ViewGroup layout_vip_pice;
    private TextView tv_vip_pice;
    private TextView tv_pice_tag;

    private TextView tv_pice_2;//付费
    private TextView tv_vip_pice_2;//VIP价

    private ImageView tv_vip_video;//VIP专享

    public CourseNormalViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_course_normal);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        ll_course_normal_group = root.findViewById(R.id.ll_course_normal_group);
        iv_course_pic = root.findViewById(R.id.iv_course_pic);
        tv_course_item_title = root.findViewById(R.id.tv_course_item_title);
        tv_course_item_desc = root.findViewById(R.id.tv_course_item_desc);
        tv_pice = root.findViewById(R.id.tv_pice);
        tv_opice = root.findViewById(R.id.tv_opice);
        pic = root.findViewById(R.id.pic);

        layout_vip_pice = root.findViewById(R.id.layout_vip_pice);
        tv_vip_pice = root.findViewById(R.id.tv_vip_pice);
        tv_pice_tag = root.findViewById(R.id.tv_pice_tag);

        tv_pice_2 = root.findViewById(R.id.tv_pice_2);
        tv_vip_pice_2 = root.findViewById(R.id.tv_vip_pice_2);

        tv_vip_video = root.findViewById(R.id.tv_vip_video);


        // These three views report clicks through the base holder, so the list can tell a card tap
        // from a VIP badge or price-tag tap.
        addOnClickListener(R.id.ll_course_normal_group);
        addOnClickListener(R.id.tv_vip_video);
        addOnClickListener(R.id.tv_pice_tag);
    }

    @Override
    public void updateView(CourseNormalBean bean, int position) {
        super.updateView(bean, position);
        // <!--适配-->
        int paddingCourseHorizontal = 16;
        // Both paddings go through DeviceUtil.dpToPx, so the card gaps follow screen density.
        paddingCourseHorizontal = DeviceUtil.dpToPx(mContext, paddingCourseHorizontal);
        int paddingCourseNormal = 5;
        paddingCourseNormal = DeviceUtil.dpToPx(mContext, paddingCourseNormal);

        // Odd positions get the wide padding on the left and the narrow one on the right, and even
        // positions get the reverse. Each pair of columns ends up with a wide outer margin and a
        // narrow middle gap. Bottom padding is forced to 0, while top padding keeps its current
        // value.
        if (position % 2 != 0) {
            //奇数
            ll_course_normal_group.setPadding(paddingCourseHorizontal,
                    ll_course_normal_group.getPaddingTop(), paddingCourseNormal, 0);
        } else {
            ll_course_normal_group.setPadding(paddingCourseNormal,
                    ll_course_normal_group.getPaddingTop(), paddingCourseHorizontal, 0);
        }

        int screenWidth = DeviceUtil.getScreenWidth(mContext);
        // Both wide and both narrow paddings are taken off before halving. For example, with a
        // 1080 px screen where 16 dp is 48 px and 5 dp is 15 px, width is 1080-48-48-15-15=954,
        // halfWidth is 477, and height is 477*190/336=269 after integer division. That keeps a
        // 336:190 cover ratio.
        int width = screenWidth - paddingCourseHorizontal - paddingCourseHorizontal - paddingCourseNormal - paddingCourseNormal;
        int halfWidth = width / 2;
        int height = halfWidth * 190 / 336;

        // The layout params are changed in place on every bind, so the image follows the current
        // screen width.
        iv_course_pic.getLayoutParams().width = halfWidth;
        iv_course_pic.getLayoutParams().height = height;

        // The context must be an Activity, or the cast throws. The resized load asks for exactly
        // the computed image size, with default_logo_2 as the placeholder.
        ImageLoader2.loadUrlResized((Activity) mContext, bean.getImage()
                .getImageUrl(), R.drawable.default_logo_2, iv_course_pic,halfWidth,height);
        //付费方式
        if (bean.getIsPay() == 0 || bean.getPrice() == 0) {
            //免费
            tv_opice.setVisibility(View.GONE);
            pic.setVisibility(View.GONE);
            layout_vip_pice.setVisibility(View.GONE);
            tv_vip_pice.setVisibility(View.GONE);
            tv_vip_video.setVisibility(View.GONE);
            // A course counts as free when the pay flag is 0 or the price is 0. VIP users see no
            // price text at all, and others see the free label in color_EB5D2A.
            if (UserSession.getInstance().isVip()) {
                tv_pice.setVisibility(View.GONE);
            } else {
                tv_pice.setVisibility(View.VISIBLE);
                tv_pice.setText("免费");
                tv_pice.setTextColor(ContextCompat.getColor(mContext, R.color.color_EB5D2A));
            }
        } else {
            // VIP-free courses never show the VIP price views. VIP users see no price at all,
            // while other users see the regular price and, unless they have already bought it, the
            // VIP badge.
            if (bean.getVipFree() == 1) {
                //VIP专享
                layout_vip_pice.setVisibility(View.GONE);
                tv_vip_pice.setVisibility(View.GONE);//vip价格
                if (UserSession.getInstance().isVip()) {
                    tv_vip_video.setVisibility(View.GONE);
                    tv_opice.setVisibility(View.GONE);
                    pic.setVisibility(View.GONE);
                    tv_pice.setVisibility(View.GONE);
                } else {
                    if (bean.getAlreadyBuy() == 1) {
                        tv_vip_video.setVisibility(View.GONE);
                    } else {
                        tv_vip_video.setVisibility(View.VISIBLE);
                    }
                    pic.setVisibility(View.VISIBLE);
                    tv_pice.setVisibility(View.VISIBLE);
                    tv_pice.setText(PayUtils.formatFenToYuan(bean.getPrice()));
                    tv_pice.setTextColor(ContextCompat.getColor(mContext, R.color.color_EB5D2A));
                    pic.setTextColor(ContextCompat.getColor(mContext, R.color.color_EB5D2A));
                    // The struck-through original price appears only when it is strictly above the
                    // price shown; an equal or lower value hides it.
                    if (bean.getOriginalPrice() > bean.getPrice()) {
                        tv_opice.setVisibility(View.VISIBLE);
                        // The strike-through flag is OR-ed into the existing paint flags so any
                        // other flags on the view stay set.
                        tv_opice.setPaintFlags(tv_opice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                        tv_opice.setText("原价 ¥ " + PayUtils.formatFenToYuan(bean.getOriginalPrice()));
                    } else {
                        tv_opice.setVisibility(View.GONE);
                    }
                }
            } else {
                //付费的或者有vip价格的
                if (bean.getVipPrice() == 0) {
                    // A VIP price of 0 means the course has no VIP tier, so it shows as a plain
                    // paid course with the regular price and no VIP views.
                    layout_vip_pice.setVisibility(View.GONE);
                    tv_vip_video.setVisibility(View.GONE);
                    tv_vip_pice.setVisibility(View.GONE);

                    pic.setVisibility(View.VISIBLE);
                    tv_pice.setVisibility(View.VISIBLE);
                    tv_pice.setText(PayUtils.formatFenToYuan(bean.getPrice()));
                    tv_pice.setTextColor(ContextCompat.getColor(mContext, R.color.color_EB5D2A));
                    pic.setTextColor(ContextCompat.getColor(mContext, R.color.color_EB5D2A));
                    if (bean.getOriginalPrice() > bean.getPrice()) {
                        tv_opice.setVisibility(View.VISIBLE);
                        tv_opice.setPaintFlags(tv_opice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                        tv_opice.setText("原价 ¥ " + PayUtils.formatFenToYuan(bean.getOriginalPrice()));
                    } else {
                        tv_opice.setVisibility(View.GONE);
                    }
                } else {
                    tv_vip_video.setVisibility(View.GONE);
                    // With a nonzero VIP price, VIP users see the VIP price in color_f5c143 in
                    // place of the regular price, plus tv_vip_pice. The original price is compared
                    // with the VIP price here, not the regular one.
                    if (UserSession.getInstance().isVip()) {
                        layout_vip_pice.setVisibility(View.GONE);
                        tv_vip_pice.setVisibility(View.VISIBLE);
                        pic.setVisibility(View.VISIBLE);
                        tv_pice.setVisibility(View.VISIBLE);
                        tv_pice.setText(PayUtils.formatFenToYuan(bean.getVipPrice()));
                        tv_pice.setTextColor(ContextCompat.getColor(mContext, R.color.color_f5c143));
                        pic.setTextColor(ContextCompat.getColor(mContext, R.color.color_f5c143));
                        if (bean.getOriginalPrice() > bean.getVipPrice()) {
                            tv_opice.setVisibility(View.VISIBLE);
                            tv_opice.setPaintFlags(tv_opice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                            tv_opice.setText("原价 ¥ " + PayUtils.formatFenToYuan(bean.getOriginalPrice()));
                        } else {
                            tv_opice.setVisibility(View.GONE);
                        }
                    } else {
                        // Non-VIP users see the regular price, and layout_vip_pice shows the VIP
                        // price next to it as an offer.
                        layout_vip_pice.setVisibility(View.VISIBLE);
                        tv_vip_pice.setVisibility(View.GONE);

                        pic.setVisibility(View.VISIBLE);
                        tv_pice.setVisibility(View.VISIBLE);
                        tv_pice.setTextColor(ContextCompat.getColor(mContext, R.color.color_EB5D2A));
                        pic.setTextColor(ContextCompat.getColor(mContext, R.color.color_EB5D2A));
                        tv_pice.setText(PayUtils.formatFenToYuan(bean.getPrice()));
                        if (bean.getOriginalPrice() > bean.getPrice()) {
                            tv_opice.setVisibility(View.VISIBLE);
                            tv_opice.setPaintFlags(tv_opice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                            tv_opice.setText("原价 ¥ " + PayUtils.formatFenToYuan(bean.getOriginalPrice()));
                        } else {
                            tv_opice.setVisibility(View.GONE);
                        }

                        // tv_pice_2 is only written in this branch, where layout_vip_pice is
                        // visible; other branches hide that layout.
                        tv_pice_2.setText(PayUtils.formatFenToYuan(bean.getVipPrice()));
                    }
                }
            }
        }
        tv_course_item_title.setText(bean.getAlbumName());

        // Album types other than 13 and 12 clear the description, so a reused holder does not
        // keep the previous text.
        if (bean.getAlbumType() == 13) {
            //视频
            tv_course_item_desc.setText("视频 " + bean.getMediaTotal() + "集");
        } else if (bean.getAlbumType() == 12) {
            //音频
            tv_course_item_desc.setText("音频 " + bean.getMediaTotal() + "集");
        } else {
            tv_course_item_desc.setText("");
        }
    }
}
