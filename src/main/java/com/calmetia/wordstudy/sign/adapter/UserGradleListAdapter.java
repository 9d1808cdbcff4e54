/*
 * Binds grade choices to a grid of buttons. The adapter holds two device flags set by callers, and
 * each GradeHolder reads them in updateView to size its text view before setting the name and
 * colours. Selection is taken from each bean's status, so changing the chosen grade means updating
 * the beans and rebinding.
 */
package com.calmetia.wordstudy.sign.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.sign.bean.SettingGradeBean;

/**
 * 资料设置页的年级网格：选中（状态 7）为蓝底白字，其他为灰底黑字；
 * 平板上按横竖屏放大按钮
 */
public class UserGradleListAdapter extends BaseRecyclerAdapter<SettingGradeBean, BaseViewHolder<SettingGradeBean>> {

    /**
     * Both flags default to false, which gives phone sizing. They are read at bind time, so
     * changing them affects only rows bound afterwards.
     */
    private boolean isTablet;
    private boolean isLandscape;

    public void setTablet(boolean tablet) {
        isTablet = tablet;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    @Override
    protected BaseViewHolder<SettingGradeBean> createBaseViewHolder(ViewGroup parent) {
        return new GradeHolder(parent);
    }

    private class GradeHolder extends BaseViewHolder<SettingGradeBean> {

        private TextView tvGradeName;

        GradeHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_grade);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            tvGradeName = itemView.findViewById(R.id.tv_grade_name);
        }

        @Override
        public void updateView(SettingGradeBean bean, int position) {
            super.updateView(bean, position);
            if (bean == null) {
                return;
            }
            // The size is rewritten on every bind because holders are recycled. A tablet gets
            // 170×45dp in landscape and 160×40dp in portrait; a phone always gets 85×34dp.
            ViewGroup.LayoutParams params = tvGradeName.getLayoutParams();
            if (isTablet) {
                params.width = DisplayUtils.dpToPx(isLandscape ? 170f : 160f);
                params.height = DisplayUtils.dpToPx(isLandscape ? 45f : 40f);
            } else {
                params.width = DisplayUtils.dpToPx(85f);
                params.height = DisplayUtils.dpToPx(34f);
            }
            tvGradeName.setLayoutParams(params);
            tvGradeName.setText(bean.getGradeName());
            // Only STATUS_SELECTED counts as chosen; any other status value gets the grey
            // unselected style.
            if (bean.getStatus() == SettingGradeBean.STATUS_SELECTED) {
                tvGradeName.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvGradeName.setBackgroundResource(R.drawable.bg_00b4ff_corner20);
            } else {
                tvGradeName.setTextColor(ContextCompat.getColor(mContext, R.color.font_0));
                tvGradeName.setBackgroundResource(R.drawable.bg_e3ebf1_conrner20);
            }
        }
    }
}
