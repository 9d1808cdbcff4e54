/*
 * Pages through one lesson's study material before its exercise, using previous and next buttons.
 * The lesson id and title come from intent extras written by the lesson list screen. initLazyData
 * shows a loading layout and asks the presenter for the material by id. On success the practice
 * items fill PracticeContentLayout, and onNextPage sets the buttons for the current page. The
 * layout then reports later page changes through that same callback. Pressing next on the last
 * page opens the exercise screen with the same lesson and finishes this one. Playback stops in
 * onStop and the layout is released in onDestroy.
 */
package com.calmetia.wordstudy.exercise.afterclass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.exercise.afterclass.presenter.SpecialExercisePresenter;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSContentBean;
import com.calmetia.wordstudy.exercise.afterclass.bean.ACSListItemBean;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACSpecialExerciseContract;
import com.calmetia.wordstudy.exercise.bean.ExerciseData;
import com.calmetia.wordstudy.exercise.inter.OnPageAdapterListener;
import com.calmetia.wordstudy.exercise.view.layout.PracticeContentLayout;
import com.calmetia.wordstudy.utils.RecyclerUtils;

import java.util.List;

/**
 * 课后练习知识点界面
 */
public class ACPContentActivity extends BaseTidoActivity<SpecialExercisePresenter> implements View.OnClickListener, ACSpecialExerciseContract
        .View, OnPageAdapterListener {

    /**
     * Used only as the log tag here.
     */
    private static final String TAG = "ACPContentActivity";
    /**
     * 页面内容布局
     */
    private PracticeContentLayout mContentLayout;
    /**
     * 上一步
     */
    private Button btnPrevious;
    /**
     * 下一步
     */
    private Button btnNext;
    /**
     * 课程 id
     */
    private long mLessonID;
    /**
     * 跳转标题
     */
    private String mToolbarTitle;
    /**
     * 练习素材
     */
    private List<ACSListItemBean> mItemList;

    /**
     * 打开课后练习知识点界面
     *
     * @param context 上下文
     * @param bundle  数据
     */
    public static void openACPContentPager(Context context, Bundle bundle) {
        // A null context cannot start an activity, so the call does nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ACPContentActivity.class);
        // Extras are added only when present. Without them getBundleExtras falls back to id 0 and
        // the default title.
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 初始化Presenter
     *
     * @return 返回 SpecialExercisePresenter 实例
     */
    @Override
    protected SpecialExercisePresenter initPresenter() {
        return new SpecialExercisePresenter();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        super.getBundleExtras(bundle);
        // The keys match those written by ACLessonListActivity.openACPContentPager and by
        // onClickNext below.
        mLessonID = bundle.getLong("ac_lesson_page_id", 0);
        mToolbarTitle = bundle.getString("ac_lesson_page_title", getString(R.string.ac_special_exercise_title));
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(mToolbarTitle);
        mContentLayout = (PracticeContentLayout) rootView.findViewById(R.id.practice_layout);
        btnPrevious = (Button) rootView.findViewById(R.id.tv_study_previous);
        btnNext = (Button) rootView.findViewById(R.id.btn_study_next);
        btnPrevious.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        // Page changes in the content layout come back to this activity through onNextPage and
        // onLastPage.
        mContentLayout.setOnPageAdapterListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        LogUtil.debug(TAG, "initLazyData: ");
        // The result arrives in loadACSpecialContentSuccess or loadACSpecialContentFail, and each
        // replaces the loading layout.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        showLoadingLayout();
        //获取课后练习内容
        getPresenter().loadACSpecialContent(mLessonID);
    }


    /**
     * 点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Both buttons share this listener, and the view id picks the action.
        if (v.getId() == R.id.tv_study_previous) {
            onClickPrevious();
        } else if (v.getId() == R.id.btn_study_next) {
            onClickNext();
        }
    }

    @Override
    public void onLastPage(int position) {
        // Only logs; all button state is handled in onNextPage.
        LogUtil.info(TAG, "onLastPage() position = " + position);
    }

    @Override
    public void onNextPage(int position) {
        LogUtil.info(TAG, "onNextPage() position = " + position);
        // Button state depends on the page position. With 3 pages, page 0 disables previous with a
        // next-page label, page 1 enables both, and page 2 shows the start-exercise label. With a
        // single page, page 0 is also the last and gets the start label.
        if (position == 0) {
            btnPrevious.setEnabled(false);
            if (position == mContentLayout.getItemCount() - 1) {//单条内容
                btnNext.setText(getString(R.string.start_excercise));
            } else {
                btnNext.setText(getString(R.string.next_exercise_question_pager));
            }
        } else if (position < mContentLayout.getItemCount() - 1) {
            btnNext.setText(getString(R.string.next_exercise_question_pager));
            btnPrevious.setEnabled(true);
        } else {
            btnPrevious.setEnabled(true);
            btnNext.setText(getString(R.string.start_excercise));
        }
    }

    /**
     * 点击下一步
     */
    private void onClickNext() {
        if (mContentLayout == null) {
            return;
        }
        int selectItem = mContentLayout.getPageSelect();
        LogUtil.info(TAG, "onClickNext() selectItem = " + selectItem);
        // A selection outside the item range is ignored, so no navigation happens.
        if (selectItem < 0 || selectItem >= mContentLayout.getItemCount()) {
            return;
        }
        // On the last page, next opens the exercise for this lesson instead of moving on, passing
        // the same id and title plus the mode value.
        if (selectItem == mContentLayout.getItemCount() - 1) {
            //进入课后练习界面
            Bundle bundle = new Bundle(2);
            bundle.putLong("ac_lesson_page_id", mLessonID);
            bundle.putString("ac_lesson_page_title", mToolbarTitle);
            bundle.putInt("ac_exercise_mode", 4);
            ACSpecialExerciseActivity.openACExercisePager(ACPContentActivity.this, bundle);
            // Finishing removes this screen from the back stack, so leaving the exercise does not
            // return to the material.
            finish();
        } else {
            // Moves one page forward. The button labels follow through onNextPage when the layout
            // reports the change.
            mContentLayout.selectItem(selectItem + 1);
        }
    }


    /**
     * 点击上一步
     */
    private void onClickPrevious() {
        if (mContentLayout == null) {
            return;
        }
        int selectItem = mContentLayout.getPageSelect();
        LogUtil.info(TAG, "onClickPrevious() selectItem = " + selectItem);
        if (selectItem < 0 || selectItem >= mContentLayout.getItemCount()) {
            return;
        }
        // onNextPage disables previous on page 0, so this normally runs with a selection of at
        // least 1.
        mContentLayout.selectItem(mContentLayout.getPageSelect() - 1);
    }

    @Override
    public void loadACSpecialContentSuccess(ACSContentBean contentBean) {
        LogUtil.info(TAG, "loadACSpecialContentSuccess() contentBean = " + contentBean);
        // A null bean or an empty practice list shows the empty layout, and the content layout is
        // never filled.
        if (contentBean == null || CollectionUtils.isEmpty(contentBean.getPractices())) {
            showEmptyLayout();
            return;
        }
        this.mItemList = contentBean.getPractices();
        //设置内容
        setContentViewData();
        //隐藏状态布局
        hideStatusLayout();
    }

    /**
     * 设置内容
     */
    private void setContentViewData() {
        mContentLayout.setItemList(mItemList);
        // The items must be set before initContentLayout is called.
        mContentLayout.initContentLayout();
        int selectItem = mContentLayout.getPageSelect();
        // onNextPage is called directly so the buttons match the starting page before any page
        // change is reported.
        onNextPage(selectItem);
    }

    /**
     * 加载数据失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    @Override
    public void loadACSpecialContentFail(int errorCode, String errorMsg) {
        LogUtil.error(TAG, "loadACSpecialContentFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
        // The error layout's retry is left to the base class; this screen does not override
        // statusLayoutRetry.
        showLoadErrorLayout();
        ToastUtil.showShort(errorMsg);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "onPause: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.debug(TAG, "onStop: ");
        if (mContentLayout != null) {
            // Playback stops whenever the screen stops being visible, not only when it is
            // destroyed.
            mContentLayout.stopPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContentLayout != null) {
            // The layout's own cleanup runs before RecyclerUtils.recycle releases it.
            mContentLayout.onDestroy();
        }
        LogUtil.debug(TAG, "onDestroy: ");
        RecyclerUtils.recycle(mContentLayout);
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
        // The layout must contain practice_layout, tv_study_previous and btn_study_next, which
        // initView looks up and casts.
        return R.layout.activity_ac_sperial_priactice;
    }

    @Override
    public void loadACSExerciseSuccess(ExerciseData exerciseData) {

    }

    @Override
    public void loadACSExerciseFail(int errorCode, String errorMsg) {

    }
}
