/*
 * Shows two course pages, a video course list and the user's course list, in a ViewPager tied to a
 * SlidingTabLayout. initView builds the titles and child fragments, hands them to the pager and
 * the tab layout, then selects and styles mCurrentTabPosition. Page swipes and tab taps both go
 * through changeTabLayout, which enlarges the selected title. Becoming visible marks
 * classic_course as the current page and sends an opening page view, and destroying the view sends
 * a closing one with the stay time.
 */
package com.calmetia.wordstudy.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TabCourseFragment extends BaseParentFragment implements View.OnClickListener {

    private static final String TAG = "TabCourseFragment";

    /**
     * Indices of the two tabs, in the order initChildFragment adds them; kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabPos {
        int COURSE = 0;  //视频课
        int MINE_COURSE = 1; //我的课程
    }

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> mTitleTextArray = new ArrayList<>();
    private PagerFragmentAdapter<BaseParentFragment> mFragmentAdapter;
    private ArrayList<BaseParentFragment> mFagments = new ArrayList<>();

    /**
     * Starts at COURSE; changeTabLayout keeps it in step with the selection, even before the tab
     * layout exists.
     */
    private int mCurrentTabPosition = 0;

    @Override
    public void initView(View view, Bundle saveInstanceState) {
        super.initView(view, saveInstanceState);
        initView(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.viewpager);
        // The title list is still empty here; initChildFragment fills it before the tab layout
        // copies it below.
        mFragmentAdapter = new PagerFragmentAdapter<>(getChildFragmentManager(), mTitleTextArray);
        initChildFragment();
        mFragmentAdapter.setFragments(mFagments);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTabLayout(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

        });

        mTabLayout = view.findViewById(R.id.sliding_tab);
        mTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // toArray copies the titles at this point, so initChildFragment must already have run.
        mTabLayout.setViewPager(mViewPager, mTitleTextArray.toArray(new String[mTitleTextArray.size()]));
        //默认item 是哪一个
        mTabLayout.setCurrentTab(mCurrentTabPosition);
        // Styles the initial tab directly instead of waiting for a select callback.
        changeTabLayout(mCurrentTabPosition);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                TabCourseFragment.this.changeTabLayout(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course;
    }

    @Override
    public void onDestroyView() {
        // Closing page view (status 0) with the time spent; onInVisible sends none.
        TrackEvents.trackClassicCoursePv(0, getStayTime());
        super.onDestroyView();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(),
                "classic_course", "", "", "");
        // Opening page view with stay time 0; the time spent is reported in onDestroyView.
        TrackEvents.trackClassicCoursePv(1, 0);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
    }

    /**
     * Fragment 初始化
     */
    public void initChildFragment() {
        // Cleared first so a second call does not add duplicate tabs; titles and fragments are
        // added in pairs so their indices match.
        mTitleTextArray.clear();
        mFagments.clear();
        mTitleTextArray.add("视频课");
        mFagments.add(VideoCourseFragment.newInstance());

        mTitleTextArray.add("我的课程");
        mFagments.add(MineCourseFragment.newInstance());
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void changeTabLayout(int position) {
        // A negative position is ignored in every case.
        if (position < 0) {
            return;
        }

        // Before the tab layout is found, or once the fragment is detached, only the position is
        // stored, without a range check, for initView to apply later.
        if (mTabLayout != null && isAdded()) {
            LogUtil.info(TAG, "refreshTabLayout() position=" + position);
            if (position >= mTabLayout.getTabCount()) {
                return;
            }
            mCurrentTabPosition = position;
            // Example with two tabs and position 1: title 1 gets 21 sp and title 0 gets 17 sp, and
            // both stay fake bold.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TextView titleView = mTabLayout.getTitleView(i);
                if (titleView != null) {
                    TextPaint tp = titleView.getPaint();
                    if (tp != null) {
                        if (i == position) {
                            titleView.setTextSize(21);
                            tp.setFakeBoldText(true);
                        } else {
                            titleView.setTextSize(17);
                            tp.setFakeBoldText(true);
                        }
                    }
                }
            }
        } else {
            mCurrentTabPosition = position;
        }
    }
}
