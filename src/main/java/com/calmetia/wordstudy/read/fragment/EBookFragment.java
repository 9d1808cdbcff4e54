/*
 * Shows a lesson's e-book pages in a swiping pager with a "current/total" indicator. initData
 * picks one page per screen in portrait and two otherwise, binds the adapter to mBookList, then
 * calls loadData, which shows the loading layout and asks the presenter for the lesson id held in
 * UserSession. The presenter answers through loadLessonDetailSuccess, which fills the list and
 * refreshes the adapter, or loadLessonDetailError, which shows the error layout whose retry
 * reloads. Becoming visible or hidden records page-path and view-tracking events.
 */
package com.calmetia.wordstudy.read.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.PathManager;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.read.adapter.EBookAdapter;
import com.calmetia.wordstudy.read.bean.ContentDetailsBean;
import com.calmetia.wordstudy.read.bean.LessonDetailBean;
import com.calmetia.wordstudy.read.contract.EBookContract;
import com.calmetia.wordstudy.read.presenter.EBookPresenter;
import com.calmetia.wordstudy.read.view.EBookViewPager;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书内容展示部分
 */
public class EBookFragment extends BaseParentFragment<EBookPresenter> implements
        EBookContract.View {
    private static final String TAG = "EBookFragment";

    private EBookViewPager viewPager;
    private TextView tvIndicate;

    private EBookAdapter eBookAdapter;
    /**
     * Total shown after the slash in the indicator; stays 0 until a load succeeds.
     */
    private int mBookSize = 0;
    /**
     * Same list instance handed to the adapter in initData, so appending here changes what the
     * pager shows once the adapter is notified.
     */
    private List<ContentDetailsBean> mBookList = new ArrayList<>();
    /**
     * 1 in portrait, 2 otherwise; set in initData and again on each configuration change.
     */
    private int showPageCount = 1;

    public static EBookFragment newInstance() {
        return new EBookFragment();
    }

    @Override
    protected EBookPresenter initPresenter() {
        return new EBookPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_e_book;
    }

    @Override
    public void initView(View view, Bundle arguments) {
        super.initView(view, arguments);
        viewPager = view.findViewById(R.id.book_page);
        tvIndicate = view.findViewById(R.id.tv_indicate);
    }

    @Override
    public void initData() {
        super.initData();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPageCount = 1;
        } else {
            showPageCount = 2;
        }
        eBookAdapter = new EBookAdapter(getActivity());
        eBookAdapter.setBookList(mBookList);
        eBookAdapter.setShowPageCount(showPageCount);
        viewPager.setAdapter(eBookAdapter);
        // Only page selection is handled: it moves the indicator, e.g. selecting position 2 of 5
        // pages shows "3/5".
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicateView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must come after the adapter is created, because the success callback calls
        // eBookAdapter.notifyDataSetChanged().
        loadData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Registers this screen as course_ebook under the activity's path id; the trailing fields
        // are left empty.
        PathManager.getInstance().updatePageInfo(getParentActivity().getPathId(), "course_ebook",
                "", "", "");
        TrackEvents.trackCourseEbookPv(1, 0.0F);
    }

    @Override
    protected void onInVisible() {
        // onInVisible sends the same event with 0 and the measured stay time, and does so before
        // the base class's own onInVisible runs.
        TrackEvents.trackCourseEbookPv(0, getStayTime());
        super.onInVisible();
    }

    @Override
    public void statusLayoutRetry(View v) {
        super.statusLayoutRetry(v);
        loadData();
    }

    public void loadData() {
        showLoadingLayout();
        // The lesson id always comes from UserSession, not from fragment arguments.
        getPresenter().getLessonDetail(UserSession.getInstance().getLessonId());
    }

    private void updateIndicateView(int position) {
        if (tvIndicate == null) {
            return;
        }
        // Shows a one-based position: position 0 with 4 pages gives "1/4".
        tvIndicate.setText((position + 1) + "/" + mBookSize);
    }

    @Override
    public void loadLessonDetailSuccess(LessonDetailBean lessonDetailBean) {
        LogUtil.debug(TAG, "loadLessonDetailSuccess()");
        // A null bean or an empty content list shows the empty layout and leaves the pager and
        // indicator untouched.
        if (lessonDetailBean == null
                || CollectionUtils.isEmpty(lessonDetailBean.getContentDetails())) {
            showEmptyLayout();
            return;
        }
        hideStatusLayout();
        if (mBookList == null) {
            mBookList = new ArrayList<>();
        }
        // Appends rather than replaces, so new pages join whatever the list already holds; the
        // indicator then resets to the first page with the new total.
        mBookList.addAll(lessonDetailBean.getContentDetails());
        mBookSize = mBookList.size();
        updateIndicateView(0);
        eBookAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadLessonDetailError(int errorCode, String msg) {
        LogUtil.debug(TAG, "loadLessonDetailError()");
        showLoadErrorLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the page count from the new orientation, then rebinds the adapter so pages
        // are laid out again at the new width.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showPageCount = 1;
        } else {
            showPageCount = 2;
        }
        LogUtil.infoWithSource(TAG, TAG, "onConfigurationChanged()",
                "showPageCount=" + showPageCount);
        // Saved before setAdapter, which resets the pager to the first item; restoring it keeps
        // the reader on the same page.
        int position = viewPager.getCurrentItem();
        // One page per screen gets full width 1.0, two pages get half width 0.5 each.
        eBookAdapter.setPageWidth(showPageCount == 1 ? 1.0f : 0.5f);
        viewPager.setAdapter(eBookAdapter);
        viewPager.setCurrentItem(position);
        eBookAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }
}
