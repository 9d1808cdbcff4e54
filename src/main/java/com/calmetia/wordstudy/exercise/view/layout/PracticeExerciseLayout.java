/*
 * Shows a list of exercise items as pages of a pager, one ExerciseView per item. setItemList
 * stores the list and empties the per-position view cache, and initContentLayout then refreshes
 * the adapter and returns to the first page. The adapter builds a page view the first time a
 * position is shown, binds it to the item at that position and caches it, so later instantiations
 * reuse that view and its SpecialManager. Each bound view waits until its page view has been laid
 * out, then builds a SpecialManager from the item's word and contents, the layout's exercise mode
 * and the measured size, and starts it. Callers reach a page's star text and manager by position
 * through the cache.
 */
package com.calmetia.wordstudy.exercise.view.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.view.DrawableCenterTextView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.special.SpecialManager;
import com.calmetia.wordstudy.subject.view.SubjectPageView;

import java.util.List;

public class PracticeExerciseLayout extends AbsViewPagerLayout<PracticeExerciseLayout.ExercisePagerAdapter> {

    /**
     * isShowStar and starNum are read only when a page is bound, so changing them affects pages
     * bound later, not views already in the cache.
     */
    private boolean         isShowStar         = false;
    private int             starNum;
    private List<ExerciseItem> mItemList;

    /**
     * Keyed by page position. Entries are added on first instantiation and cleared by
     * setItemList, so a cached view keeps the item it was first bound to until the list changes.
     */
    private SparseArray<ExerciseView>  layoutSparseArray = new SparseArray<>();

    private int             screenWidth          = DisplayUtils
            .getRootLayoutWidth();

    public PracticeExerciseLayout(@NonNull Context context) {
        this(context, null);
    }

    public PracticeExerciseLayout(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @NonNull
    protected ExercisePagerAdapter createPagerAdapter() {
        return new ExercisePagerAdapter();
    }

    /**
     * The adapter is not notified here; the pager learns the new count through the
     * notifyDataSetChanged in initContentLayout.
     */
    public void setItemList(List<ExerciseItem> itemList) {
        mItemList = itemList;
        layoutSparseArray.clear();
    }

    /**
     * Refreshes, then jumps to page 0 (the pager refuses a jump over contents it was not told
     * of). Since getItemPosition returns POSITION_NONE, every live page is rebuilt from the cache.
     */
    public void initContentLayout() {
        mViewPager.setEnabledScroll(isEnabledScroll);
        mPageSelect = 0;
        mAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
    }

    /**
     * Records the target page in mPageSelect, then scrolls to it with animation.
     */
    public void selectItem(int selectPos) {
        mPageSelect = selectPos;
        mViewPager.setCurrentItem(mPageSelect, true);
    }

    public int getItemCount(){
        if(mAdapter != null){
            return mAdapter.getCount();
        }
        return 0;
    }

    /**
     * Affects only a page whose view is in the cache. A negative rating is ignored and leaves the
     * text unchanged. Visibility is not touched, so on a page bound while isShowStar was false the
     * new text stays hidden.
     */
    public void showRatingBar(int position, int rating) {
        if (rating < 0) {
            return;
        }
        ExerciseView exerciseView = getExerciseView(position);
        if (exerciseView != null && exerciseView.tvStarNum != null) {
            exerciseView.tvStarNum.setText(rating + "");
        }
    }

    /**
     * Resets the star text to "0" rather than hiding it; visibility stays as bindData set it.
     */
    public void hideRatingBar(int position) {
        ExerciseView exerciseView = getExerciseView(position);
        if (exerciseView != null && exerciseView.tvStarNum != null) {
            exerciseView.tvStarNum.setText("0");
        }
    }

    public void setShowStar(boolean showStar) {
        this.isShowStar = showStar;
    }

    public boolean isShowStar() {
        return isShowStar;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getStarNum() {
        return starNum;
    }

    public class ExercisePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return CollectionUtils.size(mItemList);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            LogUtil.info(TAG, "notifyDataSetChanged");
        }

        @Override
        public boolean isViewFromObject(View view,
                Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container,
                int position) {
            LogUtil.infoBanner("instantiateItem");
            // A cached view is returned as is, without rebinding, so returning to a page shows its
            // earlier state. Because destroyItem only detaches views, this same view can be added
            // to the container again.
            ExerciseView exerciseView = layoutSparseArray.get(position, null);
            if (exerciseView == null) {
                exerciseView = new ExerciseView(container.getContext());

                // A position past the end of the list still gets a cached view, but it is unbound:
                // its star text is never set, no page setup is posted and its manager stays null.
                if (mItemList != null && mItemList.size() > position) {
                    exerciseView.bindData(mItemList.get(position));
                }
                layoutSparseArray.append(position, exerciseView);
            }
            container.addView(exerciseView);
            return exerciseView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position,
                @NonNull Object object) {
            // Only detaches the view; it stays in layoutSparseArray so instantiateItem can reuse
            // it.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager treat every page as gone on notifyDataSetChanged, so all live pages
            // are destroyed and instantiated again.
            return POSITION_NONE;
        }
    }

    public class ExerciseView extends FrameLayout {
        public DrawableCenterTextView tvStarNum;

        private SubjectPageView mPageView;
        private ExerciseItem    mExerciseItem;
        private List<Content>   mContentList;
        private SpecialManager mSpecialManager;

        public ExerciseView(@NonNull Context context) {
            this(context, null);
        }

        public ExerciseView(@NonNull Context context,
                @Nullable AttributeSet attrs) {
            super(context, attrs);
            LayoutInflater.from(context)
                    .inflate(R.layout.layout_practice_exercise_view, this, true);
            mPageView = (SubjectPageView) findViewById(R.id.subject_page_view);
            tvStarNum = (DrawableCenterTextView) findViewById(R.id.tv_star_num);
        }

        /**
         * Star text and visibility take the outer layout's values at this moment. Page setup is
         * posted so that it runs after the view has been measured and laid out; a view just
         * created reports a measured width and height of 0.
         */
        public void bindData(ExerciseItem exerciseItem) {
            mExerciseItem = exerciseItem;
            if (mExerciseItem != null) {
                mContentList = mExerciseItem.getContents();
            }
            tvStarNum.setText(getStarNum() + "");
            tvStarNum.setVisibility(isShowStar() ? View.VISIBLE : View.GONE);
            mPageView.post(new SafeRunnable() {
                @Override
                public void execute() {
                    initPageView();
                }
            });
        }

        private void initPageView() {
            if (mPageView == null) {
                return;
            }
            int mPageViewWidth = mPageView.getMeasuredWidth();
            int mPageViewHeight = mPageView.getMeasuredHeight();

            LogUtil.info(TAG, "initPageView() mPageViewWidth = " +
                            mPageViewWidth
                            + " mPageViewHeight = " + mPageViewHeight);

            // Each run builds a new manager that replaces any earlier one. A null item gives an
            // empty subject key and null contents.
            mSpecialManager = SpecialManager.newBuilder()
                    .setContext(getContext())
                    .setSubjectKey(mExerciseItem == null ? "" : mExerciseItem.getWord())
                    .setContents(mContentList)
                    .setQsType(exerciseMode)
                    .setPageViewWidth(mPageViewWidth)
                    .setPageViewHeight(mPageViewHeight)
                    .setPageView(mPageView)
                    .build();
            mSpecialManager.startSubject();
        }

        public SpecialManager getPracticeManager() {
            return mSpecialManager;
        }
    }


    @Nullable
    public ExerciseView getExerciseView(int position) {
        if (layoutSparseArray == null) {
            return null;
        }
        return layoutSparseArray.get(position, null);
    }

    /**
     * Returns null when the position has no cached view or when that view's posted setup has not
     * run yet, since the manager is created only in initPageView.
     */
    @Nullable
    public SpecialManager getSpecialManager(int position) {
        ExerciseView exerciseView = getExerciseView(position);
        if (exerciseView == null) {
            return null;
        }
        return exerciseView.getPracticeManager();
    }

    @Override
    public void onRecycler() throws Exception {
        super.onRecycler();
    }
}
