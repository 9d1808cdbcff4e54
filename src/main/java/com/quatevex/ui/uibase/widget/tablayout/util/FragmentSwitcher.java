/*
 * Keeps a fixed list of fragments in one container and shows at most one of them at a time by
 * toggling visibility rather than replacing fragments. The constructor adds every fragment hidden
 * and then selects index 0. selectFragment shows the chosen index and hides the rest, each in its
 * own transaction, then records the index that the two getters read back.
 */
package com.quatevex.ui.uibase.widget.tablayout.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * fragment 切换管理类
 *
 */
public class FragmentSwitcher {

    private int currentIndex;

    private FragmentManager fragmentManager;

    private int containerId;

    private ArrayList<Fragment> fragments;

    public FragmentSwitcher(FragmentManager fm, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fm;
        this.containerId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    /**
     * All fragments are added once, up front, so a later switch only flips visibility and each
     * fragment keeps its view and state.
     */
    private void initFragments() {
        for (Fragment fragment : fragments) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragment).hide(fragment);
            transaction.commit();
        }
        selectFragment(0);
    }

    public void selectFragment(int position) {
        // A position outside the list matches no index, so every fragment is hidden, yet
        // currentIndex still records that position.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == position) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }

        this.currentIndex = position;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * With an empty list, the constructor leaves currentIndex at 0 and this call throws
     * IndexOutOfBoundsException.
     */
    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }
}
