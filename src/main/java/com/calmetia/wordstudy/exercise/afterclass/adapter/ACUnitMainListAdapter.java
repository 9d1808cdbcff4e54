/*
 * Binds ACUnitListBean.UnitTestBean items to rows of item_ac_unit_test_list_view in the unit-test
 * directory, showing each test's name and a pay icon. Every viewType produces the same
 * ACUnitTestViewHolder. On each bind that holder shows the icon only for an isPay value of 1 while
 * UserSession reports a non-VIP user, and hides it otherwise.
 */
package com.calmetia.wordstudy.exercise.afterclass.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseMultiRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACUnitListBean;

/**
 * 课后习题目录-单元测试
 */
public class ACUnitMainListAdapter extends BaseMultiRecyclerAdapter<ACUnitListBean.UnitTestBean, BaseViewHolder<ACUnitListBean.UnitTestBean>> {


    @Override
    protected BaseViewHolder<ACUnitListBean.UnitTestBean> onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; all rows share one holder and layout.
        return new ACUnitTestViewHolder(parent);
    }

    @Override
    protected void updateView(BaseViewHolder<ACUnitListBean.UnitTestBean> viewHolder, int position) {
        super.updateView(viewHolder, position);
    }


    public static class ACUnitTestViewHolder extends BaseViewHolder<ACUnitListBean.UnitTestBean> {
        private TextView tvAcUnitTest;
        /**
         * Holds the ImageView used as the pay marker.
         */
        private ImageView tvPayStatus;

        ACUnitTestViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_ac_unit_test_list_view);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            tvAcUnitTest = (TextView) itemView.findViewById(R.id.tv_ac_unit_test);
            tvPayStatus = (ImageView) itemView.findViewById(R.id.tv_pay_status);
        }

        @Override
        public void updateView(ACUnitListBean.UnitTestBean bean, int position) {
            super.updateView(bean, position);
            // A null bean leaves the recycled row's earlier text and icon untouched.
            if (bean == null) {
                return;
            }
            tvAcUnitTest.setText(bean.getName());
            //付费内容且非会员时显示付费标识
            if (bean.getIsPay() == 1 && !UserSession.getInstance().isVip()) {
                // The icon is shown when isPay is exactly 1 and the user is not VIP. For example,
                // isPay 1 with a VIP user hides it, and isPay 0 hides it regardless of membership.
                tvPayStatus.setVisibility(View.VISIBLE);
            } else {
                tvPayStatus.setVisibility(View.GONE);
            }
        }
    }
}
