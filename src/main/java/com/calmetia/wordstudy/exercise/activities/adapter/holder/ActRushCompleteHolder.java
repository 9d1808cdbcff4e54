/*
 * Binds an ActWordRushBean row to the item_activities_rush_complete_view layout; initView and
 * updateView only hand off to BaseViewHolder and add no binding of their own, so this row reads no
 * fields from the bean.
 */
package com.calmetia.wordstudy.exercise.activities.adapter.holder;

import android.view.View;
import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activities.bean.ActWordRushBean;

public class ActRushCompleteHolder extends BaseViewHolder<ActWordRushBean> {

    public ActRushCompleteHolder(ViewGroup parent) {
        super(parent, R.layout.item_activities_rush_complete_view);

    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
    }

    @Override
    public void updateView(ActWordRushBean bean, int position) {
        super.updateView(bean, position);
    }
}
