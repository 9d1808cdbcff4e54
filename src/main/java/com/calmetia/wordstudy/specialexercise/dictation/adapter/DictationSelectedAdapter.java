/*
 * Binds the dictation option rows: createBaseViewHolder gives each row a DictationViewHolder
 * inflating item_dictation_start_selected, and updateView writes the bean's text and a checked or
 * unchecked square icon from isSelected. The activity owns the beans and calls
 * notifyDataSetChanged after toggling, so the icons follow the bean state.
 */
package com.calmetia.wordstudy.specialexercise.dictation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.specialexercise.dictation.bean.DictationSelectedBean;

public class DictationSelectedAdapter extends BaseRecyclerAdapter<DictationSelectedBean, BaseViewHolder<DictationSelectedBean>> {

    @Override
    protected BaseViewHolder<DictationSelectedBean> createBaseViewHolder(ViewGroup parent) {
        return new DictationViewHolder(parent);
    }

    /**
     * 听写选项 ViewHolder
     */
    public static class DictationViewHolder extends BaseViewHolder<DictationSelectedBean> {
        private LinearLayout llDictationGroup;

        private TextView tvDictation;
        private ImageView ivSelected;

        private int textSelectColor;
        private int textUnSelectColor;

        /**
         * Private, so rows are created only through createBaseViewHolder.
         */
        private DictationViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_dictation_start_selected);
        }

        @Override
        protected void initView(View contentView) {
            super.initView(contentView);

            ivSelected = contentView.findViewById(R.id.iv_selected);

            llDictationGroup = contentView.findViewById(R.id.ll_dictation_group);
            tvDictation = contentView.findViewById(R.id.tv_dictation_text);
        }

        @Override
        public void updateView(DictationSelectedBean data, int position) {
            super.updateView(data, position);

            // A null bean returns early and leaves the recycled row showing whatever text and icon
            // it last displayed.
            if (data == null) {
                return;
            }

            tvDictation.setText(data.getText());
            if (data.isSelected()) {
                ivSelected.setImageResource(R.drawable.icon_square_checked_select);
            } else {
                ivSelected.setImageResource(R.drawable.icon_square_checked_normal);
            }
        }
    }
}
