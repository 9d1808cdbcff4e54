/*
 * Binds TextbookBean items to rows of item_ac_special_list_view for the special-exercise
 * directory, showing the book name and a pay icon. The multi-type adapter returns the same holder
 * for every viewType, so all rows share one layout. On each bind the icon is shown only when the
 * book's isPay is 1 and UserSession reports a non-VIP user.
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
import com.calmetia.wordstudy.user.login.bean.TextbookBean;

/**
 * 课后习题目录-专项
 */
public class ACSpecialListAdapter extends BaseMultiRecyclerAdapter<TextbookBean, BaseViewHolder<TextbookBean>> {


    @Override
    protected BaseViewHolder<TextbookBean> onCreateMultiViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted; every row uses ACSpecialListViewHolder.
        return new ACSpecialListViewHolder(parent);
    }

    @Override
    protected void updateView(BaseViewHolder<TextbookBean> viewHolder, int position) {
        super.updateView(viewHolder, position);
    }


    public static class ACSpecialListViewHolder extends BaseViewHolder<TextbookBean> {
        private TextView tvAcSpecial;
        private ImageView tvPayStatus;

        ACSpecialListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_ac_special_list_view);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            tvAcSpecial = (TextView) itemView.findViewById(R.id.tv_ac_special);
            tvPayStatus = (ImageView) itemView.findViewById(R.id.tv_pay_status);
        }

        @Override
        public void updateView(TextbookBean bookBean, int position) {
            super.updateView(bookBean, position);
            // With a null bean nothing is reset, so a recycled row keeps its previous name and
            // icon state.
            if (bookBean == null) {
                return;
            }
            // The name is set before the pay check, so it updates even when the icon state does
            // not change.
            tvAcSpecial.setText(bookBean.getName());
            //付费内容且非会员时显示付费标识
            if (bookBean.getIsPay() == 1 && !UserSession.getInstance().isVip()) {
                // Any isPay value other than 1 counts as free, so 0 or 2 hides the icon. VIP
                // status is read at bind time, so a change only shows after the row is bound
                // again.
                tvPayStatus.setVisibility(View.VISIBLE);
            } else {
                tvPayStatus.setVisibility(View.GONE);
            }
        }
    }
}
