/*
 * A row holder for image options. It looks up its ImageView once in initView and loads each row's
 * image URL with Glide.
 */
package com.calmetia.wordstudy.subject.widgets.repair.question.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.Image;

/**
 * 图片拖拽补全：每一行显示一张图片
 */
public class RepairImageOptionHolder extends BaseViewHolder<Image> {

    private ImageView ivRepairOption;

    public RepairImageOptionHolder(ViewGroup parent) {
        super(parent, R.layout.item_repair_option_image);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        ivRepairOption = itemView.findViewById(R.id.iv_repair_option_image);
    }

    @Override
    public void updateView(Image image, int position) {
        super.updateView(image, position);
        // Clearing the drawable for a null image or a blank URL keeps a recycled row from showing
        // the previous row's picture.
        if (image == null || StringUtils.isBlank(image.getImageUrl())) {
            ivRepairOption.setImageDrawable(null);
            return;
        }
        // Glide ties the load to the view's context. A new load into the same view replaces any
        // earlier request for it.
        Glide.with(ivRepairOption.getContext()).load(image.getImageUrl()).into(ivRepairOption);
    }
}
