/*
 * Shows the word-rush lesson list in a vertical RecyclerView, loading it through RushPresenter and
 * switching between the loading, empty, error and content layouts. initData registers for events
 * and calls loadData. The presenter answers through loadActRushDataSuccess or loadActRushDataFail.
 * Tapping one of the three lesson buttons in a row picks sub-lesson 0, 1 or 2, and ActRushHelper
 * decides whether that lesson may open. An ACTIVITIES_RUSH refresh event reloads the list and
 * makes finish post an ACTIVITIES_MAIN refresh. onDestroy releases ActRushHelper and unregisters
 * from the event bus.
 */
package com.calmetia.wordstudy.exercise.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activities.ActivitiesTracker;
import com.calmetia.wordstudy.exercise.activities.adapter.ActivitiesRushListAdapter;
import com.calmetia.wordstudy.exercise.activities.bean.ActRushResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActWordRushBean;
import com.calmetia.wordstudy.exercise.activities.presenter.RushPresenter;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesRushContract;
import com.calmetia.wordstudy.exercise.activities.event.RefreshEvent;
import com.calmetia.wordstudy.exercise.activities.lesson.ActRushHelper;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitiesRushActivity extends BaseParentActivity<RushPresenter>
        implements BaseRecyclerAdapter.OnItemChildHolderClickListener<ActWordRushBean, BaseViewHolder<ActWordRushBean>>,
        ActivitiesRushContract.View {

    /**
     * Used as the log tag and also as the Intent extra key under which openActivitiesRushPager
     * stores the bundle.
     */
    private static final String TAG = "ActivitiesRushActivity";

    private ActivitiesRushListAdapter mRushListAdapter;

    private RecyclerView recyclerView;

    /**
     * Becomes true after the first ACTIVITIES_RUSH refresh and is never reset, so finish then
     * posts an ACTIVITIES_MAIN refresh exactly once, on the way out.
     */
    private boolean isSendRefreshActMain = false;

    /**
     * openActivitiesRushPager
     *
     * @param activity activity
     * @param bundle ActivitiesRushActivity data
     */
    public static void openActivitiesRushPager(Context activity, Bundle bundle) {
        // With no context nothing is started.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, ActivitiesRushActivity.class);
        // A null or empty bundle is not attached, so the started activity finds no extra under TAG
        // in that case.
        if (bundle != null && !bundle.isEmpty()) {
            intent.putExtra(TAG, bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activities_rush;
    }

    @Override
    protected RushPresenter initPresenter() {
        return new RushPresenter();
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
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setToolBarTitle(R.string.activities_rush_title);

        recyclerView = contentView.findViewById(R.id.recycler_view_list);
        // reverseLayout is true, so adapter position 0 sits at the bottom and later items stack
        // upward.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        mRushListAdapter = new ActivitiesRushListAdapter();
        recyclerView.setAdapter(mRushListAdapter);
        // Child clicks inside rows come back to this activity's onItemChildClick.
        mRushListAdapter.setOnItemChildHolderClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Registration is paired with the unregister in onDestroy; while registered,
        // onRefreshEvent receives RefreshEvents.
        EventBusUtils.register(this);
        loadData();
    }

    /**
     * Shared by initData, statusLayoutRetry and onRefreshEvent; the loading layout stays up until
     * the presenter calls one of the two result callbacks.
     */
    private void loadData() {
        showLoadingLayout();
        getPresenter().loadActRushData();
    }

    @Override
    public void statusLayoutRetry(View v) {
        super.statusLayoutRetry(v);
        loadData();
    }

    /**
     * Delivered on the main thread, so loadData can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        LogUtil.debug(TAG, "onRefreshEvent() event = " + event);
        if (event == null) {
            return;
        }

        // Refresh events for any other RefreshWhat are ignored here.
        if (event.getWhat() == RefreshEvent.RefreshWhat.ACTIVITIES_RUSH) {
            isSendRefreshActMain = true;
            loadData();
        }
    }

    @Override
    public void onItemChildClick(BaseViewHolder<ActWordRushBean> holder,
                                 ActWordRushBean actWordRushBean, View clickView, int position) {
        if (actWordRushBean == null || clickView == null) {
            LogUtil.error(TAG, "onItemChildClick() bean == null || clickView == null ");
            return;
        }
        LogUtil.debug(TAG, "onItemChildClick() bean = " + actWordRushBean);
        // Button ids map to sub-lesson indexes first=0, middle=1, last=2; getOrNull gives null for
        // a missing index, e.g. a row with two sub-lessons makes the last button a no-op because
        // jumpRushPager returns on null.
        List<LessonInfoBean> subLessonList = actWordRushBean.getSubLessonList();
        if (clickView.getId() == R.id.tv_rush_first_lesson) {
            jumpRushPager(CollectionUtils.getOrNull(subLessonList, 0));
        } else if (clickView.getId() == R.id.tv_rush_middle_lesson) {
            jumpRushPager(CollectionUtils.getOrNull(subLessonList, 1));
        } else if (clickView.getId() == R.id.tv_rush_last_lesson) {
            jumpRushPager(CollectionUtils.getOrNull(subLessonList, 2));
        }
    }

    private void jumpRushPager(LessonInfoBean infoBean) {
        LogUtil.debug(TAG, "jumpRushPager() infoBean = " + infoBean);
        if (infoBean == null) {
            return;
        }
        boolean isExist = ActRushHelper.getInstance().containsLevel(infoBean);
        long targetLessonId = ActRushHelper.getInstance().getLessonId();
        LogUtil.debug(TAG, "jumpRushPager() isExist = " + isExist
                + " targetLessonId = " + targetLessonId);
        // The lesson opens if its id equals the helper's current lesson id or the helper already
        // contains its level; otherwise only a hint toast appears. Example: helper lesson id 12,
        // tapped lesson id 15 not contained, so the toast is shown.
        if (targetLessonId != infoBean.getId() && !isExist) {
            ToastUtil.showShortRes(R.string.act_rush_hint);
        } else {
            ActivitiesTracker.onWordRushPointClick();
            ActExerciseRushActivity.start(this, infoBean.getId(), 3);
        }
    }

    @Override
    public void loadActRushDataSuccess(List<ActWordRushBean> dataList, final ActRushResultBean resultBean) {
        LogUtil.debug(TAG, "loadActRushDataSuccess() dataList = " + dataList);
        LogUtil.debug(TAG, "loadActRushDataSuccess() dataList  resultBean = " + resultBean);
        // Data is bound and the status layout hidden before any scrolling is attempted.
        mRushListAdapter.setData(dataList);
        hideStatusLayout();

        // With no result, or a negative lastRushIndex, the list keeps its default position.
        if (resultBean == null || resultBean.getLastRushIndex() < 0) {
            return;
        }

        // Posted so the scroll runs on a later main-thread pass, after the adapter's new data has
        // been handed to the RecyclerView.
        recyclerView.post(new SafeRunnable() {
            @Override
            public void execute() {
                recyclerView.smoothScrollToPosition(resultBean.getLastRushIndex());
            }
        });
    }

    @Override
    public void loadActRushDataFail(int errorCode, String errorMsg) {
        LogUtil.debug(TAG, "loadActRushDataFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
        // Error code 1 shows the empty layout; every other code shows the error layout, whose
        // retry goes through statusLayoutRetry back to loadData.
        if (errorCode == 1) {
            showEmptyLayout();
        } else {
            showLoadErrorLayout();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The event is posted after super.finish, only when this screen received a rush refresh.
        if (isSendRefreshActMain) {
            RefreshEvent refreshEvent = new RefreshEvent();
            refreshEvent.setWhat(RefreshEvent.RefreshWhat.ACTIVITIES_MAIN);
            EventBusUtils.post(refreshEvent);
        }
    }

    @Override
    protected void onDestroy() {
        // Helper state is released before unregistering and before the base teardown.
        ActRushHelper.getInstance().release();
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers a configuration change arriving before initView created the
        // adapter; rebinding all rows lets item views pick up resources for the new configuration.
        if (mRushListAdapter != null) {
            mRushListAdapter.notifyDataSetChanged();
        }
    }
}
