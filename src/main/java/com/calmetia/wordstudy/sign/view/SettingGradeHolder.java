/*
 * Recycler row holder that inflates the grade item layout and shows a SettingGradeBean's grade
 * name; initView caches the text view so updateView only has to set the text.
 */
package com.calmetia.wordstudy.sign.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.sign.bean.SettingGradeBean;

public class SettingGradeHolder extends BaseViewHolder<SettingGradeBean> {

    private TextView setting_grade;

    public SettingGradeHolder(ViewGroup parent) {
        super(parent, R.layout.item_grade_setting);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        this.setting_grade = (TextView) itemView.findViewById(R.id.setting_grade);
    }

    @Override
    public void updateView(SettingGradeBean bean, int position) {
        // The position is unused; only the bean's name is shown.
        setting_grade.setText(bean.getGradeName());
    }
}
