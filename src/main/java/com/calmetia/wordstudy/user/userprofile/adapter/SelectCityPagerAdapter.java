/*
 * Serves pages straight from the list it was given, by index, without copying it.
 */
package com.calmetia.wordstudy.user.userprofile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 城市选择的分页：一级城市页，选了一级城市后追加二级城市页。
 * 持有调用方的 Fragment 列表，列表追加后由调用方 notifyDataSetChanged。
 */
public class SelectCityPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;

    public SelectCityPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list; with a null list getCount is 0, so the pager
        // never asks for an item.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as no pages instead of throwing.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
