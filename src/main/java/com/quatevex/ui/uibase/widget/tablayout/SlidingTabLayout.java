/*
 * Draws a horizontally scrolling row of text tabs, built from a title list, and keeps it in step
 * with a ViewPager that it listens to. setViewPager stores the titles and registers this view as a
 * page listener. notifyDataSetChanged then builds one FrameLayout-wrapped TextView per title
 * inside a single LinearLayout child. Page scroll callbacks update the current tab and offset,
 * scroll the strip so that tab is centred, and trigger onDraw, which slides the indicator between
 * the current and next tab. Tab clicks work the other way round, moving the pager through
 * setCurrentTab.
 */
package com.quatevex.ui.uibase.widget.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.ui.uibase.R;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 与 ViewPager 联动的横向标签栏：每个标签一个标题，当前标签下方画指示条，随页面滑动移动。
 *
 * <p>XML 属性（declare-styleable SlidingTabLayout）：tl_indicator_color、tl_indicator_height、
 * tl_indicator_width（0 为与标签同宽）、tl_indicator_corner_radius、tl_textSelectColor、tl_textUnselectColor、
 * tl_textsize、tl_textBold、tl_tab_space_equal（标签平分宽度）、tl_tab_padding、tl_tab_width。</p>
 *
 * <p>点击标签切换页面并回调 {@link OnTabSelectListener#onTabSelect(int)}，点击当前标签回调
 * {@link OnTabSelectListener#onTabReselect(int)}。</p>
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Sole child of the scroll view, and tab index equals child index inside it; getTitleView,
     * click handling and onDraw all rely on that.
     */
    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    /**
     * Titles in tab order. mTabCount is set to its size by notifyDataSetChanged and addNewTab, and
     * setTabText edits entries in place.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private int mTabCount;
    /**
     * Set by clicks and onPageSelected, and also by onPageScrolled, where it holds the left page
     * of a swipe, so during a drag it can differ from the pager's selected item.
     */
    private int mCurrentTab;
    /**
     * Fraction from 0 toward 1 of the way from mCurrentTab to the next tab, as reported by the
     * pager; used both for scrolling the strip and for interpolating the indicator.
     */
    private float mCurrentPositionOffset;
    /**
     * Last value passed to scrollTo, so repeated scroll callbacks that land on the same position
     * skip calling scrollTo again.
     */
    private int mLastScrollX;
    private OnTabSelectListener mListener;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();

    private int mIndicatorColor;
    private float mIndicatorHeight;
    /**
     * 0 means the indicator spans the whole tab; a positive value fixes its width around the tab's
     * centre.
     */
    private float mIndicatorWidth;
    private float mIndicatorCornerRadius;
    private int mTextSelectColor;
    private int mTextUnselectColor;
    private float mTextSize;
    private boolean mTextBold;
    private boolean mTabSpaceEqual;
    private float mTabPadding;
    /**
     * Fixed tab width in pixels, used only when mTabSpaceEqual is false and the value is positive.
     */
    private float mTabWidth;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill-viewport lets the container stretch to the visible width so equal-weight tabs can
        // share it. setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw,
        // where the indicator is painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);

        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Dimensions come back already in pixels. The defaults are a 2dp indicator height, 16sp
        // text and 20dp side padding, and a width of zero means the width is not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        mIndicatorColor = ta.getColor(R.styleable.SlidingTabLayout_tl_indicator_color, 0xFF00AAFF);
        mIndicatorHeight = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_height, dp2px(2));
        mIndicatorWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_width, 0);
        mIndicatorCornerRadius = ta.getDimension(R.styleable.SlidingTabLayout_tl_indicator_corner_radius, 0);
        mTextSelectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textSelectColor, 0xFF00AAFF);
        mTextUnselectColor = ta.getColor(R.styleable.SlidingTabLayout_tl_textUnselectColor, 0xFF818D9D);
        mTextSize = ta.getDimension(R.styleable.SlidingTabLayout_tl_textsize, sp2px(16));
        mTextBold = ta.getBoolean(R.styleable.SlidingTabLayout_tl_textBold, false);
        mTabSpaceEqual = ta.getBoolean(R.styleable.SlidingTabLayout_tl_tab_space_equal, false);
        mTabPadding = ta.getDimension(R.styleable.SlidingTabLayout_tl_tab_padding, dp2px(20));
        mTabWidth = ta.getDimension(R.styleable.SlidingTabLayout_tl_tab_width, 0);
        ta.recycle();
    }

    /**
     * 关联 ViewPager，标题个数应与页面个数一致
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        // Detaching from the previous pager first keeps its scroll events from moving this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(Arrays.asList(titles));
        }
        mViewPager.addOnPageChangeListener(this);
        // The current item is read before rebuilding so that updateTabStyles colours the right
        // title; a null titles array leaves zero tabs.
        mCurrentTab = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * 按标题重建所有标签
     */
    public void notifyDataSetChanged() {
        // Every tab view is thrown away and recreated, so changes made directly on old title views
        // are lost.
        mTabsContainer.removeAllViews();
        mTabCount = mTitles.size();
        for (int i = 0; i < mTabCount; i++) {
            addTab(i, mTitles.get(i));
        }
        updateTabStyles();
    }

    /**
     * 在末尾加一个标签（ViewPager 的页面需同时增加）
     */
    public void addNewTab(String title) {
        // addTab inserts at the old count, which is the end of the container, before mTabCount
        // grows to the new size; updateTabStyles then restyles every tab, not just the new one.
        mTitles.add(title);
        addTab(mTabCount, title);
        mTabCount = mTitles.size();
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        FrameLayout tabView = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setMaxLines(1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        tabView.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time instead of using the captured position, so
                // it stays correct after tabs are inserted; a view no longer in the container is
                // ignored.
                int index = mTabsContainer.indexOfChild(v);
                if (index < 0) {
                    return;
                }
                // A click on another tab selects it and reports onTabSelect, while a click on the
                // tab that is already current only reports onTabReselect.
                if (getCurrentTab() != index) {
                    setCurrentTab(index);
                    if (mListener != null) {
                        mListener.onTabSelect(index);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(index);
                }
            }
        });
        LinearLayout.LayoutParams params;
        // Width rule in priority order: an equal weighted share of the row, then the fixed
        // tl_tab_width, otherwise the text width plus padding.
        if (mTabSpaceEqual) {
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        } else if (mTabWidth > 0) {
            params = new LinearLayout.LayoutParams((int) mTabWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mTabsContainer.addView(tabView, position, params);
    }

    /**
     * Applies padding, colour, pixel text size and fake bold to every tab. addTab sets none of
     * these, so this must run after tabs are built.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View tabView = mTabsContainer.getChildAt(i);
            tabView.setPadding((int) mTabPadding, 0, (int) mTabPadding, 0);
            TextView titleView = getTitleView(i);
            if (titleView != null) {
                titleView.setTextColor(i == mCurrentTab ? mTextSelectColor : mTextUnselectColor);
                // COMPLEX_UNIT_PX because mTextSize was already converted to pixels by
                // getDimension or sp2px.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                titleView.getPaint().setFakeBoldText(mTextBold);
            }
        }
    }

    /**
     * Only recolours the titles, leaving padding and size alone; used on every change of
     * selection.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabCount; i++) {
            TextView titleView = getTitleView(i);
            if (titleView != null) {
                titleView.setTextColor(i == position ? mTextSelectColor : mTextUnselectColor);
            }
        }
    }

    /**
     * Moving the pager makes it call back into onPageSelected and onPageScrolled. The titles are
     * recoloured here as well, so the strip still changes when no pager is attached.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        updateTabSelection(currentTab);
        invalidate();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabCount;
    }

    /**
     * @return 标签的标题 View，越界时为 null
     */
    public TextView getTitleView(int tab) {
        // Returns null for a negative index or one past the built tab views; each tab's first
        // child is the title TextView created in addTab.
        if (tab < 0 || tab >= mTabsContainer.getChildCount()) {
            return null;
        }
        View tabView = mTabsContainer.getChildAt(tab);
        return (TextView) ((ViewGroup) tabView).getChildAt(0);
    }

    public void setTabText(int tab, String text) {
        // Updates both the stored title, so a later rebuild keeps it, and the visible TextView;
        // out-of-range indexes are ignored.
        if (tab < 0 || tab >= mTitles.size()) {
            return;
        }
        mTitles.set(tab, text);
        TextView titleView = getTitleView(tab);
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * @return 当前所有标签的标题
     */
    public List<String> getTitles() {
        // Returns the internal list itself, so edits made through it show up on the next
        // notifyDataSetChanged.
        return mTitles;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    // ==================================================== ViewPager.OnPageChangeListener

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the swipe and positionOffset is the fraction toward
        // position + 1; for example, halfway from page 2 to page 3 gives 2 and 0.5.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only recolours the titles; the indicator position keeps following onPageScrolled.
        mCurrentTab = position;
        updateTabSelection(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 让当前标签尽量滚到中间
     */
    private void scrollToCurrentTab() {
        if (mTabCount <= 0 || mCurrentTab >= mTabCount) {
            return;
        }
        // The target is the tab's left edge plus the swiped fraction of its width, shifted so the
        // tab's centre lands mid-view. Example: a 1000px view with no padding and a tab at left
        // 600, width 200 and offset 0 gives 600 - 500 + 100 = 200, so the tab shows at 400..600.
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset;
        // The first tab at rest is not centred; it stays aligned to the left edge with a scroll of
        // 0.
        if (mCurrentTab > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            newScrollX += tab.getWidth() / 2;
        }
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, with no tabs, with an out-of-range current tab,
        // or with an indicator height of zero.
        if (isInEditMode() || mTabCount <= 0 || mCurrentTab >= mTabCount || mIndicatorHeight <= 0) {
            return;
        }
        View currentTab = mTabsContainer.getChildAt(mCurrentTab);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // During a swipe each edge moves linearly toward the next tab's matching edge, so the bar
        // stretches between tabs of different width; for example, 0..100 moving to 100..300 at
        // offset 0.5 gives 50..200.
        if (mCurrentPositionOffset > 0f && mCurrentTab < mTabCount - 1) {
            View nextTab = mTabsContainer.getChildAt(mCurrentTab + 1);
            left = left + mCurrentPositionOffset * (nextTab.getLeft() - left);
            right = right + mCurrentPositionOffset * (nextTab.getRight() - right);
        }
        // A fixed indicator width is centred on the interpolated span.
        if (mIndicatorWidth > 0) {
            float center = (left + right) / 2f;
            left = center - mIndicatorWidth / 2f;
            right = center + mIndicatorWidth / 2f;
        }
        int height = getHeight();
        // Child positions are relative to the container, which sits inside the left padding, so
        // that padding is added; the bar rests on the bottom edge, just above the bottom padding.
        left += getPaddingLeft();
        right += getPaddingLeft();
        mIndicatorRect.set(left, height - mIndicatorHeight - getPaddingBottom(), right, height - getPaddingBottom());
        mIndicatorPaint.setColor(mIndicatorColor);
        canvas.drawRoundRect(mIndicatorRect, mIndicatorCornerRadius, mIndicatorCornerRadius, mIndicatorPaint);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }
}
