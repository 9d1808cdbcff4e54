/*
 * Fragment-state pager adapter backed by a list of fragments that callers append to or replace,
 * each change followed by notifyDataSetChanged so the pager refreshes. Page titles come from a
 * title list, else from a string array, else are empty. The fragment list is created by every
 * constructor, and the mutating methods ignore null arguments.
 */
package com.quatevex.ui.uibase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PagerFragmentAdapter<T extends Fragment>  extends FragmentStatePagerAdapter {
    private ArrayList<T> mFragments = null;
    private List<String> mTitleList;
    private String[] mTitles;

    public PagerFragmentAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new ArrayList();
    }

    public PagerFragmentAdapter(FragmentManager fm, List<String> titleList) {
        super(fm);
        mFragments = new ArrayList();
        mTitleList = titleList;
    }

    public PagerFragmentAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mFragments = new ArrayList();
        mTitles = titles;
    }

    public void addFragment(T fragment) {
        if (fragment != null && mFragments != null) {
            mFragments.add(fragment);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all pages with this single fragment.
     */
    public void setFragment(T fragment) {
        if (fragment != null && mFragments != null) {
            mFragments.clear();
            mFragments.add(fragment);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after any existing pages, so page indices of earlier fragments are unchanged.
     */
    public void addFragments(ArrayList<T> fragments) {
        if (mFragments != null && fragments != null) {
            mFragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears first, so the pages become exactly the given fragments in their list order.
     */
    public void setFragments(ArrayList<T> fragments) {
        if (mFragments != null && fragments != null) {
            mFragments.clear();
            mFragments.addAll(fragments);
            notifyDataSetChanged();
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by page index, so the title source must hold at least getCount()
        // entries.
        if (mTitleList != null) return mTitleList.get(position);
        if (mTitles != null) return mTitles[position];
        return "";
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of an exception.
        if (position >= 0 && position < getCount()) {
            return mFragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
