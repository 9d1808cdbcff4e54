/*
 * Binds one lesson group row of the print selection list. It shows the group name and a square
 * checkbox icon whose checked or unchecked image follows the group's selected flag, and it
 * registers that icon for click handling.
 */
package com.calmetia.wordstudy.print.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.LessonInfoGroupBean;

/**
 * @desc 打印选择列表分组项
 */
public class PrintGroupHolder extends BaseViewHolder<LessonInfoGroupBean> {

    private TextView tvGroupName;
    private ImageView ivGroupSelected;

    public PrintGroupHolder(ViewGroup parent) {
        super(parent, R.layout.item_print_group_holder);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tvGroupName = (TextView) view.findViewById(R.id.tv_print_group_name);
        ivGroupSelected = (ImageView) view.findViewById(R.id.iv_group_selected);
        // Registers the checkbox icon's id with the base holder's click handling.
        addOnClickListener(R.id.iv_group_selected);
    }

    @Override
    public void updateView(LessonInfoGroupBean itemData, int position) {
        super.updateView(itemData, position);
        // A null item returns before any view is touched, so the row keeps whatever it was last
        // bound to.
        if(null == itemData){
            return ;
        }

        // Blank names, including whitespace-only ones, are shown as empty text.
        if(StringUtils.isBlank(itemData.getGroupName())){
            tvGroupName.setText("");
        }else{
            tvGroupName.setText(itemData.getGroupName());
        }

        if(itemData.isSelected()){
            ivGroupSelected.setImageResource(R.drawable.icon_square_checked_select);
        }else{
            ivGroupSelected.setImageResource(R.drawable.icon_square_checked_normal);
        }
    }
}
