/*
 * Shows video courses as a two-column grid whose first row is the category header, followed by
 * album cards or a single error placeholder. initData shows a progress dialog and asks the
 * presenter for categories. loadCategorySuccess picks the default category, puts the header in as
 * the only row and requests that category's albums. The album callbacks rebuild mCourseData while
 * keeping the header. Header taps and pull-to-refresh request albums for showHeader, and every
 * list change is followed by notifyDataSetChanged.
 */
package com.calmetia.wordstudy.main.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.main.adapter.TabCourseListAdapter;
import com.calmetia.wordstudy.main.bean.course.AlbumsBean;
import com.calmetia.wordstudy.main.bean.course.CourseErrorBean;
import com.calmetia.wordstudy.main.bean.course.CourseHeadBean;
import com.calmetia.wordstudy.main.bean.course.CourseNormalBean;
import com.calmetia.wordstudy.main.presenter.VideoCoursePagePresenter;
import com.calmetia.wordstudy.main.contract.VideoCoursePageContract;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.web.event.UpdateVipEvent;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 视频课程
 *
 */
public class VideoCourseFragment extends BaseParentFragment<VideoCoursePagePresenter> implements BaseRecyclerAdapter.OnItemChildHolderClickListener<BaseBean, BaseViewHolder<BaseBean>>,
        OnRefreshListener, TabCourseListAdapter.OnHeaderItemClick, VideoCoursePageContract.IView {
    private static final String TAG = "VideoCourseFragment";
    private RecyclerView recyclerCourse;
    private TabCourseListAdapter mTabCourseListAdapter;

    private SmartRefreshLayout refreshLayout;

    /**
     * Two grid columns; a normal album card takes one of them.
     */
    private final int GRID_LAYOUT_MANAGER_SPAN_COUNT = 2;
    private final int GRID_NORMAL_SPAN_COUNT = 1;
    /**
     * Category whose albums are shown; null until categories load, and while it is null onRefresh
     * does nothing.
     */
    private CourseHeadBean.HeaderData showHeader;

    /**
     * Backing list handed to the adapter and read by the span lookup; index 0 holds the header
     * once categories load.
     */
    private List<BaseBean> mCourseData = new ArrayList<>();

    @Override
    protected VideoCoursePagePresenter initPresenter() {
        return new VideoCoursePagePresenter();
    }

    public static VideoCourseFragment newInstance() {
        return new VideoCourseFragment();
    }


    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        EventBusUtils.register(this);
        recyclerCourse = (RecyclerView) rootView.findViewById(R.id.recycler_course_list);

        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), GRID_LAYOUT_MANAGER_SPAN_COUNT);

        mTabCourseListAdapter = new TabCourseListAdapter();
        mTabCourseListAdapter.setData(mCourseData);
        mTabCourseListAdapter.setHeaderItemClick(this);

        recyclerCourse.setAdapter(mTabCourseListAdapter);
        // Header rows and view type 69 span the full row and the rest take one column, e.g. header
        // plus three albums gives a header row, a row of two and a row of one. The lookup indexes
        // mCourseData by adapter position, so the list and the adapter must change together.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                BaseBean section;
                if (mCourseData == null) {
                    return GRID_NORMAL_SPAN_COUNT;
                }

                section = mCourseData.get(position);
                if (section instanceof CourseHeadBean) {
                    return GRID_LAYOUT_MANAGER_SPAN_COUNT;
                } else {
                    // 错误占位项占满整行
                    if (section.getViewType() == 69) {
                        return GRID_LAYOUT_MANAGER_SPAN_COUNT;
                    } else {
                        return GRID_NORMAL_SPAN_COUNT;
                    }
                }
            }
        });
        recyclerCourse.setLayoutManager(mGridLayoutManager);

        mTabCourseListAdapter.setOnItemChildHolderClickListener(this);

        // Pull-to-refresh is on and load-more is off, so the whole album list is replaced on each
        // load.
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initData() {
        // The dialog is hidden by loadCategorySuccess or loadCategoryError.
        showProgressDialog();
        getPresenter().getCategory();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_course_video;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onItemChildClick(BaseViewHolder<BaseBean> holder, BaseBean s, View view, int position) {
        //过滤屏幕内多次点击的情况
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.ll_course_normal_group: {
                if (s instanceof CourseNormalBean) {
                    final CourseNormalBean course = (CourseNormalBean) s;
                    // 13 为视频专辑，12 为音频专辑
                    if (course.getAlbumType() == 13) {
                        CourseVideoDetailsActivity.openCourseVideoDetails(getActivity(), course.getAlbumId());
                    } else if (course.getAlbumType() == 12) {
                        CourseAudioDetailsActivity.openCourseAudioDetails(getActivity(), course.getAlbumId());
                    }

                    // Tracked for every normal course tap, including album types that open
                    // nothing.
                    TrackEvents.trackCourseClickFrom("classic_course");
                }
                break;
            }

            case R.id.tv_vip_video:
                DSParamBean dsParamBean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
                DSBridgeWebActivity.startDSBridge(getParentActivity(), dsParamBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadCategorySuccess(CourseHeadBean headBean) {
        LogUtil.info(TAG, "loadCategorySuccess()");
        hideProgressDialog();
        // A null bean or no categories shows the empty layout and requests no albums.
        if (headBean == null || CollectionUtils.isEmpty(headBean.getCategories())) {
            showEmptyLayout();
            return;
        }

        hideStatusLayout();

        CourseHeadBean.HeaderData selHeader = null;
        // Null entries are skipped, and when several are marked default the last one wins.
        for (CourseHeadBean.HeaderData each : headBean.getCategories()) {
            if (each == null) {
                continue;
            }

            if (each.getIsDefault() == 1) {
                selHeader = each;
            }
        }

        if (selHeader == null) {
            // With no default, the first category is used.
            selHeader = headBean.getCategories().get(0);
        }

        showHeader = selHeader;
        showHeader.setSelect(true);
        getPresenter().getAlbumList(selHeader.getId(), true);

        // Until albums arrive the list holds only the header, which takes the full row.
        mCourseData.clear();
        mCourseData.add(headBean);
        mTabCourseListAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadCategoryError() {
        LogUtil.info(TAG, "loadCategoryError()");
        hideProgressDialog();
        showLoadErrorLayout();
    }

    @Override
    public void statusLayoutRetry(View v, StatusLayoutType type) {
        LogUtil.info(TAG, "statusLayoutRetry()");

        // Retry restarts from the category request, with the progress dialog.
        initData();
    }

    @Override
    public void loadAlbumListSuccess(AlbumsBean albumsBean) {
        LogUtil.info(TAG, "loadAlbumListSuccess()");
        refreshLayout.finishRefresh();

        // Only element 0 is checked, and it is kept only when its view type is 70; any other first
        // item is dropped with the rest.
        BaseBean headNode = null;
        if (!CollectionUtils.isEmpty(mCourseData)) {
            headNode = mCourseData.get(0);
        }

        mCourseData.clear();
        // 保留分类头部
        if (headNode != null && headNode.getViewType() == 70) {
            mCourseData.add(headNode);
        }

        if (albumsBean != null && !CollectionUtils.isEmpty(albumsBean.getAlbums())) {
            mCourseData.addAll(albumsBean.getAlbums());
            mTabCourseListAdapter.notifyDataSetChanged();
        } else {
            // An empty or null album result leaves one CourseErrorBean after the header, so the
            // page is never blank below it.
            mCourseData.add(new CourseErrorBean());
            mTabCourseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadAlbumListError() {
        LogUtil.info(TAG, "loadAlbumListError()");
        // Ends the refresh indicator whether the request came from a pull or a header tap.
        refreshLayout.finishRefresh();

        BaseBean headNode = null;
        if (!CollectionUtils.isEmpty(mCourseData)) {
            headNode = mCourseData.get(0);
        }

        mCourseData.clear();
        if (headNode != null && headNode.getViewType() == 70) {
            mCourseData.add(headNode);
        }

        // A failed load shows the same single error row as an empty result.
        mCourseData.add(new CourseErrorBean());
        mTabCourseListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderItemClick(CourseHeadBean.HeaderData data, View view, int position) {
        LogUtil.info(TAG, "onHeaderItemClick() " + data.getId() + " " + data.getName());
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Stored so a later pull-to-refresh reloads the tapped category; the list itself is
        // replaced when the albums arrive.
        showHeader = data;
        getPresenter().getAlbumList(showHeader.getId(), false);

        mTabCourseListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Redraws so the adapter can lay out items again for the new configuration.
        super.onConfigurationChanged(newConfig);
        LogUtil.info(TAG, "onConfigurationChanged()");
        if (mTabCourseListAdapter != null) {
            mTabCourseListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (showHeader == null) {
            return;
        }

        LogUtil.info(TAG, "onRefresh() " + showHeader.getId());
        // Reloads only the current category's albums; the category header is not fetched again.
        getPresenter().getAlbumList(showHeader.getId(), true);
    }

    @Subscribe
    public void onConfigEvent(UpdateVipEvent updateVipEvent) {
        if (updateVipEvent == null) {
            return;
        }
        if (mTabCourseListAdapter != null) {
            mTabCourseListAdapter.notifyDataSetChanged();
        }
    }
}
