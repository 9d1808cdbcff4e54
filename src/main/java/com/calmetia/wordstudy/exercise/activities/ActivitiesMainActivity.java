/*
 * Shows the list of competition activities and routes taps on each entry to that activity's own
 * screen or to its ranking page. initView builds the RecyclerView and adapter. initData registers
 * for EventBus and calls loadData, which shows a loading layout and asks the presenter for data.
 * The presenter answers through loadActivitiesMainSuccess or loadActivitiesMainFail. A
 * RefreshEvent for ACTIVITIES_MAIN, or a retry from the error layout, runs loadData again. On
 * tablets the logo height follows the screen height and the orientation.
 */
package com.calmetia.wordstudy.exercise.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.activities.activity.ActWordPkReadyActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActivitiesRacingActivity;
import com.calmetia.wordstudy.exercise.activities.activity.ActivitiesRushActivity;
import com.calmetia.wordstudy.exercise.activities.adapter.ActivitiesMainAdapter;
import com.calmetia.wordstudy.exercise.activities.annotation.ActivitiesMainType;
import com.calmetia.wordstudy.exercise.activities.bean.ActMainResultBean;
import com.calmetia.wordstudy.exercise.activities.bean.ActivitiesMainBean;
import com.calmetia.wordstudy.exercise.activities.presenter.ActivitiesMainPresenter;
import com.calmetia.wordstudy.exercise.activities.contract.ActivitiesMainContract;
import com.calmetia.wordstudy.exercise.activities.event.RefreshEvent;
import com.calmetia.wordstudy.exercise.activities.helper.ActivitiesHelper;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitiesMainActivity extends BaseParentActivity<ActivitiesMainPresenter> implements BaseRecyclerAdapter.OnItemChildHolderClickListener<ActivitiesMainBean, ActivitiesMainAdapter.ActivitiesMainHolder>
        , ActivitiesMainContract.View {

    private static final String TAG = "ActivitiesMainActivity";

    private ActivitiesMainAdapter mActivitiesMainAdapter;
    private String toolBarTitle;
    private RecyclerView recyclerView;
    private ImageView ivActivitiesLogo;

    /**
     * A null context makes this do nothing. Null or empty args start the page with no extras.
     */
    public static void openActivitiesMainPager(Context context, Bundle args) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, ActivitiesMainActivity.class);
        if (args != null && !args.isEmpty()) {
            intent.putExtras(args);
        }
        context.startActivity(intent);
    }

    @Override
    protected ActivitiesMainPresenter initPresenter() {
        return new ActivitiesMainPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // When TITLE_KEY is absent this falls back to the activities_main_title string. initView
        // passes the value to the toolbar.
        toolBarTitle = extras.getString(ActivitiesConstants.PagerExtras.TITLE_KEY, this.getString(R.string.activities_main_title));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_activities_main;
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
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        setToolBarTitle(toolBarTitle);
        ivActivitiesLogo = view.findViewById(R.id.iv_activities_logo);
        recyclerView = view.findViewById(R.id.recycler_view_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        mActivitiesMainAdapter = new ActivitiesMainAdapter();
        recyclerView.setAdapter(mActivitiesMainAdapter);
        // The activity handles child clicks itself; see onItemChildClick.
        mActivitiesMainAdapter.setOnItemChildHolderClickListener(this);

        // Phones keep the logo height from the layout. Tablets size it at once for the current
        // orientation.
        if (DeviceUtil.isTablet(getContext())) {
            updatePadding(getResources().getConfiguration());
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so onRefreshEvent can arrive only between
        // the two calls.
        EventBusUtils.register(this);
        loadData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // updatePadding checks for a tablet itself, so on phones this call changes nothing.
        updatePadding(newConfig);
    }

    /**
     * Despite its name, this sets the logo ImageView's height as a fraction of the screen height:
     * 580/1536 in landscape and 400/1536 in portrait. Multiplying before dividing keeps integer
     * precision. For example, a screen height of 1200 px gives 1200*580/1536 = 453 px in landscape
     * and 1200*400/1536 = 312 px in portrait.
     */
    private void updatePadding(Configuration newConfig) {
        if (DeviceUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏
                int padding = DeviceUtil.getScreenHeight(getContext()) * 580 / 1536;
                ViewGroup.LayoutParams layoutParams = ivActivitiesLogo.getLayoutParams();
                // If the view has no layout params yet, the height is not changed.
                if (layoutParams != null) {
                    layoutParams.height = padding;
                }
            } else {
                int padding = DeviceUtil.getScreenHeight(getContext()) * 400 / 1536;
                ViewGroup.LayoutParams layoutParams = ivActivitiesLogo.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = padding;
                }
            }
        }
    }


    @Override
    public void statusLayoutRetry(View view) {
        super.statusLayoutRetry(view);
        loadData();
    }

    /**
     * Shows the loading layout before the request. On success the status layout is hidden; on
     * failure the error layout replaces it.
     */
    private void loadData() {
        showLoadingLayout();
        getPresenter().loadActivitiesMainData();
    }


    @Override
    public void onItemChildClick(ActivitiesMainAdapter.ActivitiesMainHolder viewHolder, ActivitiesMainBean activitiesMainBean, View v, int posOfList) {
        // Clicks that arrive without a bean or a source view are ignored.
        if (activitiesMainBean == null || v == null) {
            return;
        }

        // Each entry has two tap targets: the main card opens the activity, and the rank area
        // opens its report page. Each branch logs a tracker event before navigating. An activity
        // id that matches none of the three types falls through and does nothing.
        if (v.getId() == R.id.fl_activities_layout) {
            // 活动主界面 开始挑战
            if (activitiesMainBean.getActivitiesId() == ActivitiesMainType.ACTIVITIES_RUSH) {
                // 上海单词竞速
                ActivitiesTracker.onRaceWordRushClick(getContext());
                ActivitiesRushActivity.openActivitiesRushPager(getContext(), null);
            } else if (activitiesMainBean.getActivitiesId() == ActivitiesMainType.ACTIVITIES_READ_RACING) {
                ActivitiesTracker.onRaceWordSpeedClick(getContext());
                ActivitiesRacingActivity.openActivitiesRushPager(getContext(), null);
            }else if (activitiesMainBean.getActivitiesId() == ActivitiesMainType.ACTIVITIES_WORD_PK) {
                ActivitiesTracker.onRaceWordPkClick(getContext());

                ActWordPkReadyActivity.openActWordPKReadyPager(getContext(), null);
            }
        } else if (v.getId() == R.id.ll_activities_rank) {
            // 排行榜点击
            if (activitiesMainBean.getActivitiesId() == ActivitiesMainType.ACTIVITIES_RUSH) {
                ActivitiesTracker.onWordRushRankClick(getContext());
                // The report page number differs per activity: 4 here, 5 for reading racing and 6
                // for word PK.
                ActivitiesHelper.openReportPage(getActivity(), 4);
            }else if (activitiesMainBean.getActivitiesId() == ActivitiesMainType.ACTIVITIES_READ_RACING) {
                ActivitiesTracker.onWordSpeedRankClick(getContext());
                ActivitiesHelper.openReportPage(getActivity(), 5);
            }else if (activitiesMainBean.getActivitiesId() == ActivitiesMainType.ACTIVITIES_WORD_PK) {
                ActivitiesTracker.onWordPkRankClick(getContext());
                ActivitiesHelper.openReportPage(getActivity(), 6);
            }
        }
    }

    @Override
    public void loadActivitiesMainSuccess(List<ActivitiesMainBean> activitiesMainList, ActMainResultBean resultBean) {
        LogUtil.info(TAG, "loadActivitiesMainSuccess() activitiesMainList = " + activitiesMainList);
        LogUtil.info(TAG, "loadActivitiesMainSuccess() resultBean = " + resultBean);
        // The adapter is null only before initView runs. The status layout is hidden in either
        // case.
        if (mActivitiesMainAdapter != null) {
            mActivitiesMainAdapter.setData(activitiesMainList);
            mActivitiesMainAdapter.notifyDataSetChanged();
        }
        hideStatusLayout();
    }

    @Override
    public void loadActivitiesMainFail(int errorCode, String errorMsg) {
        LogUtil.error(TAG, "loadActivitiesMainFail() errorCode = " + errorCode + " errorMsg = " + errorMsg);
        showLoadErrorLayout();
    }

    /**
     * Delivered on the main thread, so loadData can update views directly. RefreshWhat values
     * other than ACTIVITIES_MAIN are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        LogUtil.debug(TAG, "onRefreshEvent() event = " + event);
        if (event == null) {
            return;
        }
        if (event.getWhat() == RefreshEvent.RefreshWhat.ACTIVITIES_MAIN) {
            // 刷新活动主界面
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no refresh event is handled while the page is
        // being torn down.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

}
