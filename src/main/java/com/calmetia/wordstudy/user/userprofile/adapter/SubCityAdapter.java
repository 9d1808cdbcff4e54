/*
 * Supplies the row holders for a list of CityBean items: whenever the base adapter needs a new
 * row, it builds a SubCityHolder on the parent ViewGroup.
 */
package com.calmetia.wordstudy.user.userprofile.adapter;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.wordstudy.user.userprofile.adapter.holder.SubCityHolder;
import com.calmetia.wordstudy.user.userprofile.bean.CityBean;

public class SubCityAdapter extends BaseRecyclerAdapter<CityBean, SubCityHolder> {
    @Override
    protected SubCityHolder createBaseViewHolder(ViewGroup viewGroup) {
        return new SubCityHolder(viewGroup);
    }
}
