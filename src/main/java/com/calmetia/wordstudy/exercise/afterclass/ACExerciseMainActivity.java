/*
 * Shows the after-class exercise screen as two swipeable tabs, special practice first and unit
 * practice second, using a ViewPager paired with a SlidingTabLayout. initView builds the adapter,
 * fills the parallel title and fragment lists through initChildFragment, and then attaches the
 * pager to the tab strip. Swipes and tab taps both go to changeTabLayout. That method enlarges and
 * bolds the selected title and resets every other title.
 */
package com.calmetia.wordstudy.exercise.afterclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.exercise.afterclass.fragment.ACSpecialListFragment;
import com.calmetia.wordstudy.exercise.afterclass.fragment.ACUnitFragment;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: After class exercise page
 */
public class ACExerciseMainActivity extends BaseTidoActivity {
    private static final String TAG = "ACExerciseMainActivity";
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    /**
     * Tab titles, kept index-aligned with mFagments, so title i labels fragment i.
     */
    private List<String> mTitleTextArray = new ArrayList<>();
    private PagerFragmentAdapter<BaseParentFragment> mFragmentAdapter;
    private ArrayList<BaseParentFragment> mFagments = new ArrayList<>();
    /**
     * Index of the tab last styled as selected. changeTabLayout updates it, and it is reset to 0
     * each time initView runs.
     */
    private int mCurrentTabPosition = 0;

    /**
     * Returns without doing anything when context is null. The bundle is attached only when it is
     * non-null and has at least one entry; otherwise the activity starts with no extras.
     */
    public static void openAfterClassExercisePager(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ACExerciseMainActivity.class);
        if (null != bundle && !bundle.isEmpty()) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(R.string.ac_exercise_start_title);
        mViewPager = rootView.findViewById(R.id.viewpager);
        // The adapter is built before initChildFragment fills the lists. setFragments and
        // setAdapter run after it, so the pager only ever sees populated lists.
        mFragmentAdapter = new PagerFragmentAdapter<>(getSupportFragmentManager(), mTitleTextArray);
        initChildFragment();
        mFragmentAdapter.setFragments(mFagments);
        mViewPager.setAdapter(mFragmentAdapter);
        // Routes swipes to changeTabLayout, so the title styling follows paging as well as taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mCurrentTabPosition = 0;
        mTabLayout = rootView.findViewById(R.id.sliding_tab);
        mTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The titles are turned into an array here, so initChildFragment must already have run or
        // the strip would get no labels.
        mTabLayout.setViewPager(mViewPager, mTitleTextArray.toArray(new String[mTitleTextArray.size()]));
        mTabLayout.setCurrentTab(mCurrentTabPosition);
        // The tab select listener is registered only on the next line, so the first tab is styled
        // directly here.
        changeTabLayout(mCurrentTabPosition);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int index) {
                changeTabLayout(index);
            }

            @Override
            public void onTabReselect(int index) {

            }
        });

    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * The add order fixes the tab positions: index 0 is the special list and index 1 is the unit
     * list. Each title is added next to its fragment to keep both lists aligned. Both fragments
     * are created with a null argument.
     */
    public void initChildFragment() {
        mTitleTextArray.add(getString(R.string.ac_exercise_start_special_title));
        mFagments.add(ACSpecialListFragment.of(null));

        mTitleTextArray.add(getString(R.string.ac_exercise_start_unit_title));
        mFagments.add(ACUnitFragment.of(null));
    }

    /**
     * Negative positions are ignored. Before the tab layout exists, the position is only stored. A
     * position at or beyond the tab count is ignored and leaves mCurrentTabPosition unchanged.
     * With two tabs, position 1 sets tab 1 to size 18 with fake bold and tab 0 to size 15 without
     * bold.
     */
    public void changeTabLayout(int position) {
        if (position < 0) {
            return;
        }
        if (mTabLayout == null) {
            mCurrentTabPosition = position;
            return;
        }
        LogUtil.info(TAG, "refreshTabLayout() position=" + position);
        if (position >= mTabLayout.getTabCount()) {
            return;
        }
        mCurrentTabPosition = position;
        // Restyles every tab rather than only the new one, so the previously selected title is
        // reset. Tabs with no title view or no paint are skipped.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView mTabView = mTabLayout.getTitleView(i);
            if (mTabView != null) {
                TextPaint tp = mTabView.getPaint();
                if (tp != null) {
                    if (i == position) {
                        mTabView.setTextSize(18);
                        tp.setFakeBoldText(true);
                    } else {
                        mTabView.setTextSize(15);
                        tp.setFakeBoldText(false);
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_after_class_exercise_start;
    }
}
