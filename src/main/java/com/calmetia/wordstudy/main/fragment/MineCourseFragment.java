/*
 * Shows the albums the user has bought as a pull-to-refresh list and opens the matching course
 * detail screen on tap. initData shows a progress dialog and asks the presenter for the bought
 * list. The presenter answers through loadBuyListSuccess or loadBuyListError, and both end the
 * refresh and hide the dialog. The same request is made on pull-to-refresh, on status-layout retry
 * and when a buy event arrives on the event bus, where the fragment is registered in initView and
 * unregistered in onDestroyView.
 */
package com.calmetia.wordstudy.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.bean.BaseBean;
import com.quatevex.ui.uibase.widget.refreshlayout.SmartRefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnRefreshListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.audio.activity.CourseAudioDetailsActivity;
import com.calmetia.wordstudy.course.video.activity.CourseVideoDetailsActivity;
import com.calmetia.wordstudy.course.video.event.AlbumBuyEvent;
import com.calmetia.wordstudy.event.RechargeOrBuyEvent;
import com.calmetia.wordstudy.main.adapter.MineCourseListAdapter;
import com.calmetia.wordstudy.main.bean.course.CourseNormalBean;
import com.calmetia.wordstudy.main.bean.course.MineAlbumsBean;
import com.calmetia.wordstudy.main.presenter.MineCoursePagePresenter;
import com.calmetia.wordstudy.main.contract.MineCoursePageContract;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCourseFragment extends BaseParentFragment<MineCoursePagePresenter> implements
        BaseRecyclerAdapter.OnItemHolderClickListener<BaseBean, BaseViewHolder>,
        OnRefreshListener, MineCoursePageContract.IView {
    private static final String TAG = "MineCourseFragment";

    private RecyclerView recycler_mine_course;
    private SmartRefreshLayout refreshLayout;
    private List<BaseBean> mCourseData = new ArrayList<>();
    private MineCourseListAdapter mAdapter;
    /**
     * Set by either buy event and only written to the log in onVisible.
     */
    private boolean hasAlbumBuyEvent = false;

    @Override
    protected MineCoursePagePresenter initPresenter() {
        return new MineCoursePagePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course_mine;
    }

    public static MineCourseFragment newInstance() {
        return new MineCourseFragment();
    }

    @Override
    public void initView(View view, Bundle saveInstanceState) {
        super.initView(view, saveInstanceState);
        // Registered here and unregistered in onDestroyView, so buy events are handled only while
        // the view exists.
        EventBusUtils.register(this);
        recycler_mine_course = view.findViewById(R.id.recycler_mine_course);
        recycler_mine_course.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MineCourseListAdapter();
        mAdapter.setOnItemHolderClickListener(this);
        // The adapter is given mCourseData, which loadBuyListSuccess later clears and refills.
        mAdapter.setData(mCourseData);
        recycler_mine_course.setAdapter(mAdapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(true);
        // Load-more is off, so onRefresh is the only refresh callback this layout delivers.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        LogUtil.error(TAG, "onInVisible()");
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogUtil.error(TAG, "onVisible() hasAlbumBuyEvent=" + hasAlbumBuyEvent);
    }

    @Override
    public void onDestroyView() {
        EventBusUtils.unregister(this);
        LogUtil.error(TAG, "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void initData() {
        showProgressDialog();
        getPresenter().getBuyList();
    }

    @Subscribe
    public void eventAlbumBuy(AlbumBuyEvent event) {
        // Default thread mode, so this runs on the thread that posted the event and calls the
        // presenter from there.
        hasAlbumBuyEvent = true;
        getPresenter().getBuyList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuyAlbum(RechargeOrBuyEvent event) {
        // Delivered on the main thread; only action 1 reloads the list, and any other action is
        // ignored.
        if (event.getAction() == 1) {
            hasAlbumBuyEvent = true;
            getPresenter().getBuyList();
        }
    }

    @Override
    public void loadBuyListSuccess(MineAlbumsBean albumsBean) {
        LogUtil.info(TAG, "loadBuyListSuccess()");
        refreshLayout.finishRefresh();
        hideProgressDialog();
        // A null bean or an empty album list shows the empty layout and leaves mCourseData as it
        // was; it is only replaced when albums arrive.
        if (albumsBean == null || CollectionUtils.isEmpty(albumsBean.getAlbums())) {
            showEmptyLayout();
        } else {
            hideStatusLayout();
            mCourseData.clear();
            mCourseData.addAll(albumsBean.getAlbums());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadBuyListError() {
        LogUtil.info(TAG, "loadBuyListError()");
        refreshLayout.finishRefresh();
        hideProgressDialog();
        showLoadErrorLayout();
    }

    @Override
    public void statusLayoutRetry(View emptyView, StatusLayoutType type) {
        LogUtil.info(TAG, "statusLayoutRetry()");
        initData();
    }

    @Override
    public void onItemClick(BaseViewHolder baseViewHolder, BaseBean baseBean, View view, int i) {
        // Taps that come too close together are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (baseBean instanceof CourseNormalBean) {
            CourseNormalBean data = (CourseNormalBean) baseBean;
            // Any album type other than 13 or 12 opens nothing, but the click is still tracked
            // below.
            if (data.getAlbumType() == 13) { //视频课
                CourseVideoDetailsActivity.openCourseVideoDetails(getActivity(), data.getAlbumId());
            } else if (data.getAlbumType() == 12) { //音频课
                CourseAudioDetailsActivity.openCourseAudioDetails(getActivity(), data.getAlbumId());
            }

            TrackEvents.trackCourseClickFrom("classic_course_my");
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Goes through initData, so the progress dialog is shown on top of the pull-down
        // indicator.
        initData();
    }
}
