/*
 * Supplies the row holders for a list of CityAdCodeBean items: whenever the base adapter needs a
 * new row, it builds a StairCityHolder on the parent ViewGroup.
 */
package com.calmetia.wordstudy.user.userprofile.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.wordstudy.user.userprofile.adapter.holder.StairCityHolder;
import com.calmetia.wordstudy.user.userprofile.bean.CityAdCodeBean;

public class StairCityAdapter extends BaseRecyclerAdapter<CityAdCodeBean, StairCityHolder> {
    @Override
    protected StairCityHolder createBaseViewHolder(ViewGroup viewGroup) {
        return new StairCityHolder(viewGroup);
    }
}
