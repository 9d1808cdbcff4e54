/*
 * Renders one list row holding up to two teaching-material choices, a left one and a right one,
 * each drawn into its own text view. initView finds both text views and registers each with the
 * base holder's addOnClickListener, so taps on either side are reported by the base holder rather
 * than handled here. updateView then styles each side by itself from the TeachingMaterialTwoBean:
 * a selected material gets the filled background with white text, an unselected one gets the
 * outlined background with the other text color, and a missing side is hidden.
 */
package com.calmetia.wordstudy.course.switchbook.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.Core;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.common.utils.ToastUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialBean;
import com.calmetia.wordstudy.user.login.bean.TeachingMaterialTwoBean;

/**
 * 教材Holder
 */
public class CourseSwitchPressHolder extends BaseViewHolder<TeachingMaterialTwoBean> {

    private TextView tvEarningModeLeft;
    private TextView tvEarningModeRight;

    public CourseSwitchPressHolder(ViewGroup parent) {
        super(parent, R.layout.item_course_press);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        tvEarningModeLeft = root.findViewById(R.id.tv_earning_mode_left);
        tvEarningModeRight = root.findViewById(R.id.tv_earning_mode_right);
        addOnClickListener(R.id.tv_earning_mode_left);
        addOnClickListener(R.id.tv_earning_mode_right);
    }

    @Override
    public void updateView(TeachingMaterialTwoBean teachingMaterialTwoBean, int position) {
        // A null bean shows a toast and returns without touching either view, so both keep
        // whatever state the previous update left.
        if (null == teachingMaterialTwoBean) {
            ToastUtils.showToast("null == teachingMaterialTwoBean");
            return;
        }
        TeachingMaterialBean teachingMaterialLeft = teachingMaterialTwoBean.getTeachingMaterialLeft();
        if (null != teachingMaterialLeft) {
            // Visibility is set back to VISIBLE on every non-null side because an earlier update
            // of this holder may have set it to GONE.
            tvEarningModeLeft.setVisibility(View.VISIBLE);
            tvEarningModeLeft.setText(teachingMaterialLeft.getName());
            if (teachingMaterialLeft.isSelected()) {
                tvEarningModeLeft.setBackgroundResource(R.drawable.bg_22d6aa_corners17);
                tvEarningModeLeft.setTextColor(
                        Core.getContext().getResources().getColor(R.color.color_FFFFFF));
            } else {
                tvEarningModeLeft.setBackgroundResource(R.drawable.bg_ffffff_corners17_line_e5e5e5);
                tvEarningModeLeft.setTextColor(
                        Core.getContext().getResources().getColor(R.color.color_44bbcc));
            }

        } else {
            // GONE rather than INVISIBLE, so a row with only a left material does not reserve
            // space for the right one.
            tvEarningModeLeft.setVisibility(View.GONE);
        }
        TeachingMaterialBean teachingMaterialRight = teachingMaterialTwoBean.getTeachingMaterialRight();
        if (null != teachingMaterialRight) {
            tvEarningModeRight.setVisibility(View.VISIBLE);
            tvEarningModeRight.setText(teachingMaterialRight.getName());
            if (teachingMaterialRight.isSelected()) {
                tvEarningModeRight.setBackgroundResource(R.drawable.bg_22d6aa_corners17);
                tvEarningModeRight.setTextColor(
                        Core.getContext().getResources().getColor(R.color.color_FFFFFF));
            } else {
                tvEarningModeRight.setBackgroundResource(R.drawable.bg_ffffff_corners17_line_e5e5e5);
                tvEarningModeRight.setTextColor(
                        Core.getContext().getResources().getColor(R.color.color_44bbcc));
            }

        } else {
            tvEarningModeRight.setVisibility(View.GONE);
        }
    }
}
