/*
 * Pager base layout: inflates a layout holding an ExerciseViewPager, listens to its page changes,
 * installs a CardPageTransformer and sets the adapter returned by the subclass's
 * createPagerAdapter. It tracks the last scroll state and the selected page index. When a
 * selection arrives after at least one scroll-state change, it reports the old page to onLastPage
 * and the new page to onNextPage, and both forward to an optional OnPageAdapterListener. initView
 * runs inside the base constructor, so createPagerAdapter is called before any subclass field
 * initializer or constructor body.
 */
package com.calmetia.wordstudy.exercise.view.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.view.CardPageTransformer;
import com.calmetia.wordstudy.exercise.view.ExerciseViewPager;
import com.calmetia.wordstudy.listener.IRecyclerListener;

/**
 * ViewPager逻辑管理封装
 */

public abstract class AbsViewPagerLayout<A extends PagerAdapter> extends FrameLayout implements ViewPager.OnPageChangeListener, OnPageAdapterListener, IRecyclerListener {
    protected final String TAG = getClass().getSimpleName();
    protected ExerciseViewPager mViewPager;
    protected Context mContext;

    protected A mAdapter;
    /**
     * -1 means the pager has not reported any scroll state yet; onPageSelected ignores selections
     * while it is still -1.
     */
    protected int mPageScrollState = -1;
    /**
     * Current page index, set to 0 by initViewPager and advanced in onPageSelected; subclasses may
     * also write it directly before moving the pager.
     */
    protected int mPageSelect = -1;


    //练习模式
    protected int exerciseMode;


    //是否可以滑动
    protected boolean isEnabledScroll = false;

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getExerciseMode() {
        return this.exerciseMode;
    }

    public Context getViewContext() {
        return mContext;
    }


    public AbsViewPagerLayout(@NonNull Context context) {
        this(context, null);


    }


    public AbsViewPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsViewPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Runs during super construction, so overrides of initView, initViewPager or
        // createPagerAdapter must not depend on subclass fields, which are still unset at this
        // point.
        initView(mContext, attrs, defStyleAttr);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.layout_abs_view_pager_layout, this, true);

        mViewPager = findViewById(R.id.exercise_view_pager);
        // Keeps one page on each side of the current one attached, so neighbours are already built
        // when a swipe starts.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);

        // Passing true makes the pager draw its pages from last to first, so the first page is
        // drawn on top while the transformer offsets the pages.
        mViewPager.setPageTransformer(true, new CardPageTransformer());
        initViewPager();
    }

    protected void initViewPager() {

        // Resets the selection before the adapter exists, so the pager starts on page 0 without
        // animation.
        mPageSelect = 0;
        mAdapter = createPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPageSelect, false);
    }

    @NonNull
    protected abstract A createPagerAdapter();

    @Override
    public void onRecycler() throws Exception {

    }

    public int getPageSelect() {
        return mPageSelect;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtil.info(TAG, "onPageScrolled() position = "
                + position + " positionOffset = " + positionOffset +
                " positionOffsetPixels = " + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {


        LogUtil.info(TAG, "onPageSelected() position = "
                + position + " mPageScrollState = "
                + mPageScrollState);
        // 尚未发生过滑动状态变化时忽略
        if (mPageScrollState == -1) {
            return;
        }
        // The previous page is reported before the index moves, so the listener sees the old index
        // first. Example: a swipe from page 2 to page 3 gives onLastPage(2) and then
        // onNextPage(3).
        onLastPage(mPageSelect);
        mPageSelect = position;
        onNextPage(mPageSelect);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtil.info(TAG, "onPageScrollStateChanged() state = " + state);
        // Stores the latest state; the first call also lets onPageSelected start reporting.
        mPageScrollState = state;
    }


    //监听页面的回调
    private OnPageAdapterListener onPageAdapterListener;

    public void setOnPageAdapterListener(OnPageAdapterListener onPageAdapterListener) {
        this.onPageAdapterListener = onPageAdapterListener;
    }

    //设置是否可以滑动
    public void setEnabledScroll(boolean enabledScroll) {
        this.isEnabledScroll = enabledScroll;
    }


    @Override
    public void onLastPage(int lastPageIndex) {
        // Without a registered listener, page callbacks are dropped.
        if (onPageAdapterListener != null)
            onPageAdapterListener.onLastPage(lastPageIndex);
    }

    @Override
    public void onNextPage(int nextPageIndex) {
        if (onPageAdapterListener != null)
            onPageAdapterListener.onNextPage(nextPageIndex);
    }


}
