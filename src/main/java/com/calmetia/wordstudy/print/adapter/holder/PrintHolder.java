/*
 * Binds one lesson row of the print selection list. It shows the lesson name, picks the checked or
 * unchecked square icon from the lesson's print flag, and registers the icon for click handling.
 */
package com.calmetia.wordstudy.print.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

/**
 * @desc 打印选择列表子项
 */
public class PrintHolder extends BaseViewHolder<LessonInfoBean> {

    private TextView tv_lesson_name;
    private ImageView iv_selected;

    public PrintHolder(ViewGroup parent) {
        super(parent, R.layout.item_printing);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_lesson_name = (TextView) view.findViewById(R.id.tv_lesson_name);
        iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
        addOnClickListener(R.id.iv_selected);
    }

    @Override
    public void updateView(LessonInfoBean itemData, int position) {
        super.updateView(itemData, position);
        // A null item returns before any view is touched, so the row keeps its previous name and
        // icon.
        if(null == itemData){
            return ;
        }

        // The name is set as is, without the blank check that the group row applies.
        tv_lesson_name.setText(itemData.getName());

        if(itemData.isPrint()){
            iv_selected.setImageResource(R.drawable.icon_square_checked_select);
        }else{
            iv_selected.setImageResource(R.drawable.icon_square_checked_normal );
        }
    }
}
