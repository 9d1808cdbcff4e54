/*
 * Hosts three web pages (daily tasks, ranking and mall) as pages of a ViewPager with a sliding tab
 * strip above them. initChildFragment builds each page's URL from a ConfigManager address plus the
 * user's grade and city, filling the title list and the page list in the same order. Swipes and
 * tab taps both go through changeTabLayout, which enlarges the selected title and records the
 * position in mCurrentTabPosition. A position requested before the views exist is kept and applied
 * when initView builds the strip. A TaskRefreshEvent of type 1, delivered on the main thread,
 * reloads the first page.
 */
package com.calmetia.wordstudy.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.main.event.TaskRefreshEvent;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabTaskFragment extends BaseParentFragment implements View.OnClickListener {
    private static final String TAG = "TabTaskFragment";

    private SlidingTabLayout mTabLayout;

    private ViewPager mViewPager;
    private PagerFragmentAdapter<BaseParentFragment> mFragmentAdapter;
    /**
     * Tab titles in page order: index i names the fragment at index i of mFagments, because
     * initChildFragment adds each title together with its page.
     */
    private List<String> mTitleTextArray = new ArrayList<>();
    private ArrayList<BaseParentFragment> mFagments = new ArrayList<>();
    /**
     * Tab to highlight. changeTabLayout writes it even before the tab strip exists, so an early
     * selection is applied when initView builds the strip.
     */
    private int mCurrentTabPosition = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_task;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Paired with EventBusUtils.unregister(this) in onDestroy. Keep the two calls together.
        EventBusUtils.register(this);
        // Resolves to the private one-argument overload, so this is not a recursive call.
        initView(rootView);
    }

    @Override
    public void onDestroy() {

        EventBusUtils.unregister(this);
        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mFragmentAdapter = new PagerFragmentAdapter<>(getChildFragmentManager(), mTitleTextArray);
        // Titles and pages are filled before the adapter receives them on the next line, so the
        // pager starts with all three pages.
        initChildFragment();
        mFragmentAdapter.setFragments(mFagments);
        mViewPager.setAdapter(mFragmentAdapter);

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps title styling in step when the user swipes between pages.
                changeTabLayout(position);
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);

        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tab);
        mTabLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Titles come from the list initChildFragment filled, so the strip has one tab per page.
        mTabLayout.setViewPager(mViewPager, mTitleTextArray.toArray(new String[mTitleTextArray.size()]));
        // Restores the remembered tab. For example, a changeTabLayout(2) call made before initView
        // leaves 2 here, so the strip opens on the third tab and the next line styles it.
        mTabLayout.setCurrentTab(mCurrentTabPosition);
        changeTabLayout(mCurrentTabPosition);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab taps restyle the titles the same way swipes do.
                changeTabLayout(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


    }

    // 任务触发
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskRefresh(TaskRefreshEvent event) {
        LogUtil.info("IntegralHelper", "onTaskRefresh()");
        if (event == null) return;

        // Only type 1 is handled: it reloads the page at index 0, the daily task page. Any other
        // type does nothing.
        if (event.getType() == 1) {
            // Guards the get(0) below against an empty page list.
            if (mFagments != null && mFagments.size() > 0) {
                ((DSBridgeBaseFragment) mFagments.get(0)).reload();
            }
        }
    }


    @Override
    public void initData() {
        super.initData();
    }

    public void initChildFragment() {
        // Clearing first lets repeated calls rebuild the three tabs instead of appending a second
        // set.
        mTitleTextArray.clear();
        mFagments.clear();

        mTitleTextArray.add("每日任务");
        Uri dailyTast = Uri.parse(ConfigManager.getInstance().getTask());
        Uri.Builder builder = dailyTast.buildUpon();
        // Concatenation turns the grade into a string. Uri.Builder encodes both values, so a city
        // with spaces or non-ASCII characters is escaped. The rank and mall pages below get the
        // same two parameters.
        builder.appendQueryParameter("grade", "" + UserSession.getInstance().getUserInfo().getGrade());
        builder.appendQueryParameter("city", UserSession.getInstance().getUserInfo().getCity());
        mFagments.add(DSBridgeBaseFragment.newInstance(builder.toString()));

        mTitleTextArray.add("排行榜");
        Uri rank = Uri.parse(ConfigManager.getInstance().getRaceRank());
        Uri.Builder builderRank = rank.buildUpon();
        builderRank.appendQueryParameter("grade", "" + UserSession.getInstance().getUserInfo().getGrade());
        builderRank.appendQueryParameter("city", UserSession.getInstance().getUserInfo().getCity());
        mFagments.add(DSBridgeBaseFragment.newInstance(builderRank.toString()));

        mTitleTextArray.add("商城");
        Uri mall = Uri.parse(ConfigManager.getInstance().getMallEntry());
        Uri.Builder builderMall = mall.buildUpon();
        builderMall.appendQueryParameter("grade", "" + UserSession.getInstance().getUserInfo().getGrade());
        builderMall.appendQueryParameter("city", UserSession.getInstance().getUserInfo().getCity());
        mFagments.add(DSBridgeBaseFragment.newInstance(builderMall.toString()));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void changeTabLayout(final int position) {
        // Negative positions are ignored and not remembered.
        if (position < 0) {
            return;
        }
        // Before the views exist, or while the fragment is detached, only the position is stored
        // for initView to apply later.
        if (mTabLayout == null || !isAdded()) {
            mCurrentTabPosition = position;
            return;
        }
        LogUtil.info(TAG, "refreshTabLayout() position=" + position);
        // Out-of-range positions are dropped without changing mCurrentTabPosition. With three
        // tabs, position 3 returns here.
        if (position >= mTabLayout.getTabCount()) {
            return;
        }
        mCurrentTabPosition = position;
        // Every tab is restyled. For position 1 of three tabs, tab 1 gets size 21 and tabs 0 and 2
        // get 17, both in sp, the unit TextView uses by default. Tabs without a title view or
        // paint are skipped.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView textView = mTabLayout.getTitleView(i);
            if (textView == null) {
                continue;
            }

            TextPaint paint = textView.getPaint();

            if (paint == null) {
                continue;
            }
            if (i == position) {
                textView.setTextSize(21);
                paint.setFakeBoldText(true);
            } else {
                textView.setTextSize(17);
                paint.setFakeBoldText(true);
            }
        }
    }

    /**
     * Tab indices matching the order in which initChildFragment adds pages: 0 daily task, 1 rank,
     * 2 mall.
     */
    public interface TabPos {
        int DAILYTASK = 0; //每日任务
        int RANK = 1; // 排行榜
        int MALL = 2; // 商城
    }
}
