/*
 * Answer-review screen that pages through exercise items in a ViewPager. initView reads the
 * starting index from the launch intent. initData copies the item list from the app cache under a
 * fixed key, then builds the adapter at that index. Page changes, from swipes or from the previous
 * and next buttons, arrive through onPageSelected, which records the new index and calls
 * onNextPage. onNextPage refreshes the progress text, the progress bar and the button states. On
 * the last page the next button switches to return and finishes the activity.
 */
package com.calmetia.wordstudy.specialexercise.excerciseanswer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.exercise.adapter.ExercisePagerAdapter;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.questionbean.ExerciseItem;
import com.calmetia.wordstudy.exercise.view.CardPageTransformer;
import com.calmetia.wordstudy.exercise.view.ExerciseViewPager;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.contract.AnswerDetailsContract;
import com.calmetia.wordstudy.specialexercise.excerciseanswer.presenter.AnswerDetailsPresenter;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

public class AnswerDetailsActivity extends BaseTidoActivity<AnswerDetailsPresenter> implements ViewPager.OnPageChangeListener, View.OnClickListener, OnPageAdapterListener, AnswerDetailsContract.View {
    /**
     * Marker stored in mButtonState while the next button acts as return; 0 means it moves to the
     * next question.
     */
    private static final int BUTTON_RETURN = 0x18A;
    /**
     * Intent extra key shared by the static opener and initView.
     */
    private static final String CLICK_POSITION_PARAM = "position_param";
    private static final String TAG = "AnswerDetailsActivity";
    private TextView tv_study_progress_title;
    private TextView tv_study_progress_desc;
    private ProgressBar study_progress_view;
    private Button btn_study_next;
    private Button tv_study_previous;
    private ExerciseViewPager mViewPager;
    /**
     * 当前正进行的进度选择。
     */
    private int mPageSelect = -1;
    private ExercisePagerAdapter<ExerciseItem> mAdapter;
    private List<ExerciseItem> mDatas = new ArrayList<>();
    /**
     * 当前button 的状态
     */
    private int mButtonState;

    /**
     * 当前页面滚动状态
     */
    private int mPageScrollState = -1;

    /**
     * Only the start index travels in the intent. initData reads the items from the app cache, so
     * the list must already be cached under that key for anything to appear.
     */
    public static void openAnswerDetailsActivity(Context context, int position) {
        Intent intent = new Intent(context, AnswerDetailsActivity.class);
        intent.putExtra(CLICK_POSITION_PARAM, position);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_answer_details;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        this.setToolBarTitle("答案详情");

        if (getIntent() != null && getIntent().getExtras() != null) {
            mPageSelect = getIntent().getExtras().getInt(CLICK_POSITION_PARAM, 0);
        }

        tv_study_progress_title = view.findViewById(R.id.tv_study_progress_title);
        tv_study_progress_desc = view.findViewById(R.id.tv_study_progress_desc);
        study_progress_view = view.findViewById(R.id.study_progress_view);
        btn_study_next = view.findViewById(R.id.btn_study_next);
        tv_study_previous = view.findViewById(R.id.tv_study_previous);

        btn_study_next.setOnClickListener(this);
        tv_study_previous.setOnClickListener(this);
        tv_study_previous.setText(getResources().getString(R.string.exercise_last_question_text));

        mViewPager = view.findViewById(R.id.view_pager);
        // Keeps one page on each side of the current page built alongside it.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setPageTransformer(true, new CardPageTransformer());
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();

        logI("initData", " start ...");

        // When the cache has nothing under the key, the empty list created at field initialisation
        // is kept. Otherwise mDatas is rebuilt from item.clone() of every cached entry, so the
        // pages hold the clones rather than the cached instances.
        List<ExerciseItem> mContentItems = (List<ExerciseItem>) AppParamsManager.getInstance().getCacheManager().get("subject_details_content_data", (Object) null);
        if (!CollectionUtils.isEmpty(mContentItems)) {
            mDatas = new ArrayList<>(mContentItems.size());
            for (ExerciseItem item : mContentItems) {
                mDatas.add(item.clone());
            }
        }

        initViewPager();
    }

    /**
     * Empty hook called with the outgoing index before the new one is recorded.
     */
    @Override
    public void onLastPage(int position) {

    }

    @Override
    public void onNextPage(int position) {
        logI("onNextPage", "position=" + position);

        // 设置进度信息
        setStudyProgress(position);

        // Page 0 disables the previous button. The last page, also when it is page 0, turns next
        // into return; any other page shows the next-question text.
        tv_study_previous.setEnabled(position > 0);
        // With 5 items, positions 0 to 3 show next-question and set state 0, and position 4 shows
        // return. With a single item, position 0 is already the last, so it shows return.
        if (position < mDatas.size() - 1) {
            btn_study_next.setText(getResources().getString(R.string.exercise_next_question_text));
            mButtonState = 0;
        } else {
            btn_study_next.setText(getResources().getString(R.string.exercise_return));
            mButtonState = BUTTON_RETURN;
        }
    }

    /**
     * The adapter receives the start index before its data. The pager then jumps there without
     * animation.
     */
    private void initViewPager() {
        mAdapter = new ExercisePagerAdapter<>();
        mAdapter.setCurrentItem(mPageSelect);
        mAdapter.setDatas(mDatas);
        mAdapter.setExerciseMode(6);
        mAdapter.setPageAdapterListener(this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPageSelect, false);
        // Skipped for an empty list, which also keeps setStudyProgress from dividing by a size of
        // zero.
        if (!CollectionUtils.isEmpty(mDatas))
            onNextPage(mPageSelect);
    }

    @Override
    public void onClick(View v) {
        // On the last page mButtonState is BUTTON_RETURN, so the same button closes the screen
        // instead of paging.
        switch (v.getId()) {
            case R.id.btn_study_next: {
                // 下一题
                if (mButtonState == BUTTON_RETURN)
                    finish();
                else
                    nextQuestion();
                break;
            }
            case R.id.tv_study_previous: {
                lastQuestion();
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selections are ignored until the first scroll-state change arrives. The initial jump in
        // initViewPager is therefore not handled here; initViewPager sets the progress and
        // buttons itself.
        if (mPageScrollState == -1)
            return;

        // The order matters: the outgoing index goes to onLastPage first, then mPageSelect takes
        // the new index that onNextPage and the buttons rely on.
        onLastPage(mPageSelect);
        mPageSelect = position;
        onNextPage(mPageSelect);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mPageScrollState = state;
    }

    /**
     * 返回上一题。
     */
    private void lastQuestion() {
        // Only starts the animated move; the index and buttons are updated later by
        // onPageSelected.
        if (!CollectionUtils.isEmpty(mDatas) && mPageSelect > 0) {
            mViewPager.setCurrentItem(mPageSelect - 1, true);
        }
    }

    /**
     * 下一题。
     */
    private void nextQuestion() {
        // Also only starts the move; mPageSelect changes when the pager reports the new page.
        if (!CollectionUtils.isEmpty(mDatas) && mPageSelect < mDatas.size()) {
            mViewPager.setCurrentItem(mPageSelect + 1, true);
        }
    }

    /**
     * 设置练习进度信息。
     *
     * @param position 进度位置
     */
    private void setStudyProgress(int position) {
        // Example with 8 items at position 2: text "3/8" and progress 3*100/8 = 37, as integer
        // division drops the .5. Callers must ensure mDatas is not empty.
        tv_study_progress_desc.setText((position + 1) + "/" + mDatas.size());
        study_progress_view.setProgress((position + 1) * 100 / mDatas.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logI("onDestroy", " end ...");
    }

    /**
     * Tags every log line with this screen's TAG, the fixed "Exercise_record" label and the
     * calling method's name.
     */
    private void logI(String func, String content) {
        LogUtil.infoWithSource(TAG, "Exercise_record", func + "()", content);
    }
}
