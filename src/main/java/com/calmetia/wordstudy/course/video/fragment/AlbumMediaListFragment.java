/*
 * Lists the media of one album and decides which items may be played. setAlbumInfo should run
 * before the list arrives, because loadVideoListSuccess stamps each media with the bought state,
 * album type and vip-free flag. After the list loads, getCanPlayVideo picks the first playable
 * media and OnMediaPlayListener is asked to play it. A locked item opens a buy dialog whose buy
 * button forwards to the same listener. mPlayContentId tracks the current media, which playNext
 * uses to find the next playable one.
 */
package com.calmetia.wordstudy.course.video.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.widget.refreshlayout.SmartRefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.api.RefreshLayout;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnLoadMoreListener;
import com.quatevex.ui.uibase.widget.refreshlayout.listener.OnRefreshListener;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.utils.AlbumPermission;
import com.calmetia.wordstudy.course.video.adapter.AlbumMediaListAdapter;
import com.calmetia.wordstudy.course.video.presenter.VideoDetailsListPresenter;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.AlbumMediasBean;
import com.calmetia.wordstudy.course.video.bean.MediaBean;
import com.calmetia.wordstudy.course.video.contract.VideoDetailsListContract;
import com.calmetia.wordstudy.course.view.AlbumBuyTipsLayout;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑列表
 */
public class AlbumMediaListFragment extends BaseParentFragment<VideoDetailsListPresenter> implements
        BaseRecyclerAdapter.OnItemChildHolderClickListener, BaseRecyclerAdapter.OnItemHolderClickListener<MediaBean, BaseViewHolder>,
        OnLoadMoreListener, OnRefreshListener, VideoDetailsListContract.View {
    private static final String TAG = "DetailsListFragment";

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AlbumMediaListAdapter<MediaBean> mDetailsListAdapter;

    /**
     * The same instance the adapter is bound to in initData, so changing it and calling
     * notifyDataSetChanged updates the list.
     */
    private List<MediaBean> mDataList;
    private OnMediaPlayListener onVideoPlayListener;

    /**
     * Kept as the raw String so refresh and retry can rerun initAlbumMediaList with the same
     * arguments.
     */
    private String albumId;

    private int albumType;
    private AlbumInfoBean mAlbumInfo;

    /**
     * A value of 1 means bought in every check in this class. It is copied onto each media when
     * the list loads.
     */
    private int alreadyBuy;
    private ConfigurableDialog mBuyDialog;

    /**
     * Content id of the media marked as playing. An empty or null value makes getCanPlayVideo
     * search from the start of the list.
     */
    private String mPlayContentId;

    @Override
    protected VideoDetailsListPresenter initPresenter() {
        return new VideoDetailsListPresenter();
    }

    public static AlbumMediaListFragment newInstance() {
        return new AlbumMediaListFragment();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));

        // Listeners are set even though both features are switched off below, so turning them on
        // later needs no extra wiring.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        // 默认关闭刷新和加载更多
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        // Created here, before initData binds mDataList to it, so initData depends on initView
        // having run.
        mDetailsListAdapter = new AlbumMediaListAdapter<MediaBean>();
        mDetailsListAdapter.setOnItemHolderClickListener(this);
        mDetailsListAdapter.setOnItemChildHolderClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mDetailsListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a buy dialog left open so it does not outlive the fragment's view.
        if (mBuyDialog != null && mBuyDialog.isShowing()) {
            mBuyDialog.dismiss();
            mBuyDialog = null;
        }
    }

    @Override
    public void initData() {
        super.initData();
        mDataList = new ArrayList<MediaBean>();
        mDetailsListAdapter.setData(mDataList);
    }

    /**
     * With a null album info, the earlier alreadyBuy value and vip settings are left as they were.
     */
    public void setAlbumInfo(AlbumInfoBean albumInfoBean) {
        this.mAlbumInfo = albumInfoBean;
        if (mAlbumInfo != null) {
            alreadyBuy = mAlbumInfo.getAlreadyBuy();
            // A free album (AlbumPermission.isFree) counts as bought, whatever the server's alreadyBuy.
            if (AlbumPermission.isFree(albumInfoBean)) {
                alreadyBuy = 1;
            }
        }
    }

    public void initAlbumMediaList(String albumId, int albumType) {
        this.albumId = albumId;
        this.albumType = albumType;
        long id;
        // A null or non-numeric id, such as "abc", throws NumberFormatException. It is caught and
        // -1 is requested instead, so the load still goes to the presenter.
        try {
            id = Long.valueOf(albumId);
        } catch (Throwable e) {
            e.printStackTrace();
            id = -1;
        }

        getPresenter().loadVideoList(id, albumType);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtil.debug(TAG, "onRefresh()");

        initAlbumMediaList(albumId, albumType);
    }

    /**
     * Load more is disabled in initView. If it is turned on, this only ends the loading animation
     * and redraws, without fetching anything.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        LogUtil.debug(TAG, "onRefresh()");

        refreshLayout.finishLoadMore(300);
        mDetailsListAdapter.notifyDataSetChanged();
    }

    public void setOnVideoPlayListener(OnMediaPlayListener listener) {
        this.onVideoPlayListener = listener;
    }

    /**
     * 设置当前播放视频
     *
     * @param contentId 视频ID
     */
    public void setPlayContentId(String contentId) {
        // Mapping null to "" keeps the equals call below from failing and stands for no current
        // media.
        if (contentId == null)
            contentId = "";
        mPlayContentId = contentId;
        // The matching media is marked playing with its stop flag cleared. Every other media only
        // loses its playing flag, and its stop flag is kept.
        for (MediaBean media : mDataList) {
            if (mPlayContentId.equals(media.getContentId())) {
                media.setPlaying(true);
                media.setPlayStop(false);
            } else {
                media.setPlaying(false);
            }
        }
        mDetailsListAdapter.notifyDataSetChanged();
    }

    /**
     * @return 如果还有可播放的下一个视频则从当前可播放视频的下一个开始播放;
     * 如果当前视频是最后一个可播放的视频，则不执行播放
     */
    public boolean playNext() {
        // Returns true only when a later playable media exists and a listener is set. For example,
        // in [A trial, B locked, C bought] with A playing, C is played. With C playing the search
        // finds nothing, and false is returned.
        boolean hasVideo;
        MediaBean canPlayVideo = getCanPlayVideo(mPlayContentId);
        if (canPlayVideo != null && onVideoPlayListener != null) {
            hasVideo = true;
            onVideoPlayListener.onPlayMedia(canPlayVideo);
        } else {
            hasVideo = false;
        }
        return hasVideo;
    }

    @Override
    public void loadVideoListSuccess(AlbumMediasBean albumMediasBean) {
        // An empty medias list shows the empty layout and leaves mDataList untouched.
        if (CollectionUtils.isEmpty(albumMediasBean.getMedias())) {
            showEmptyLayout();
        } else {
            hideStatusLayout();
            // 刷新已购状态
            for (MediaBean media : albumMediasBean.getMedias()) {
                if (media == null)
                    continue;
                media.setAlreadyBuy(alreadyBuy);
                media.setAlbumType(albumType);
                if (mAlbumInfo != null) {
                    media.setVipFree(mAlbumInfo.getVipFree());
                }
            }
            // The medias are appended to the existing list without clearing it first.
            mDataList.addAll(albumMediasBean.getMedias());

            mDetailsListAdapter.notifyDataSetChanged();

            // 视频资源加载后自动播放第一个可播放的视频
            mPlayContentId = "";
            MediaBean canPlayVideo = getCanPlayVideo(mPlayContentId);
            if (onVideoPlayListener != null && canPlayVideo != null) {
                onVideoPlayListener.onPlayMedia(canPlayVideo);
            }
        }
    }

    /**
     * Reapplies the current alreadyBuy and vip-free values to every loaded media. It reflects a
     * purchase only after setAlbumInfo has been given the updated album info.
     */
    public void buyAlbumSuccess() {
        if (CollectionUtils.isEmpty(mDataList)) return;

        // 刷新已购状态
        for (MediaBean media : mDataList) {
            if (media == null)
                continue;
            media.setAlreadyBuy(alreadyBuy);
            if (mAlbumInfo != null) {
                media.setVipFree(mAlbumInfo.getVipFree());
            }
        }
        mDetailsListAdapter.notifyDataSetChanged();
    }

    /**
     * 获取可以播放的视频：
     * 1、未指定当前视频时，返回第一个试听或已购的视频
     * 2、否则返回当前视频之后的第一个试听或已购的视频
     *
     * @param currentPlayVideo 当前正在播放的视频ID
     * @return 可以播放的视频
     */
    private MediaBean getCanPlayVideo(String currentPlayVideo) {
        if (CollectionUtils.isEmpty(mDataList)) return null;

        // find starts at the list size, so no index is past it until the current id is found. If
        // the id is not in the list, the result is null.
        int find = mDataList.size();
        int len = mDataList.size();
        MediaBean mediaBean;
        MediaBean canPlayVideo = null;
        for (int i = 0; i < len; i++) {
            mediaBean = mDataList.get(i);
            if (mediaBean == null)
                continue;
            if (TextUtils.isEmpty(currentPlayVideo)) {
                if (mediaBean.getAlreadyBuy() != 1
                        && !AlbumPermission.isVipFree(mAlbumInfo)
                        && mediaBean.getIsTrial() != 1) {
                    continue;
                }
            } else {
                // find is set before the i > find test, so the current media itself is never
                // returned, only one after it.
                if (currentPlayVideo.equals(mediaBean.getContentId())) {
                    find = i;
                }
                // A media is playable if it is bought, a trial, or the whole album is vip-free,
                // which is the same rule onItemClick uses.
                if (i > find
                        && (mediaBean.getAlreadyBuy() == 1
                        || AlbumPermission.isVipFree(mAlbumInfo)
                        || mediaBean.getIsTrial() == 1)) {
                    canPlayVideo = mediaBean;
                    break;
                }
                continue;
            }
            canPlayVideo = mediaBean;
            break;
        }

        return canPlayVideo;
    }

    @Override
    public void loadVideoListFail() {
        showLoadErrorLayout();
    }

    @Override
    public void statusLayoutRetry(View v, StatusLayoutType statusLayout) {
        LogUtil.info(TAG, "statusLayoutRetry()");
        initAlbumMediaList(albumId, albumType);
    }

    // 点击子元素的监听
    @Override
    public void onItemClick(BaseViewHolder holder, MediaBean data, View view, int position) {
        // Repeated taps within ClickUtils' fast-click window are ignored, so one tap cannot start
        // playback or open the dialog twice.
        if (ClickUtils.isFastDoubleClick()) return;
        LogUtil.debug(TAG, "onItemClick() position=" + position);
        if (data.getAlreadyBuy() == 1
                || data.getIsTrial() == 1
                || AlbumPermission.isVipFree(mAlbumInfo)) {
            if (onVideoPlayListener != null) {
                onVideoPlayListener.onPlayMedia(data);
            }
        } else {
            showEnterCodeDialog();
        }
    }

    // 显示弹窗
    private void showEnterCodeDialog() {
        // Without album info there is nothing to show in the tips layout, so a locked item does
        // nothing when tapped.
        if (mAlbumInfo == null)
            return;
        AlbumBuyTipsLayout mTipLayout = new AlbumBuyTipsLayout(getActivity());
        mTipLayout.setAlbumInfo(mAlbumInfo);
        mTipLayout.setOnLayoutListener(new AlbumBuyTipsLayout.OnLayoutListener() {
            @Override
            public void buy() {
                // The dialog is closed first, and then the host is asked to start the purchase.
                mBuyDialog.dismiss();
                if (onVideoPlayListener != null) {
                    onVideoPlayListener.onBuyAlbum();
                }
            }

            @Override
            public void close() {
                mBuyDialog.dismiss();
            }
        });
        // The dialog is stored in mBuyDialog so the callbacks above and onDestroyView can dismiss
        // it. It is as wide as the screen minus 74 dp, centred, and cannot be cancelled by
        // touching outside.
        mBuyDialog = new ConfigurableDialog.DialogBuilder(getActivity())
                .setContentView(mTipLayout)
                .setCanceledOnTouchOutside(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 74.0F))
                .setGravity(Gravity.CENTER)
                .build();
        mBuyDialog.show();
    }

    @Override
    public void onItemChildClick(BaseViewHolder holder, Object data, View view, int viewId) {
        // Only the view with id tv_vip_video reacts. It opens the vip centre URL from
        // ConfigManager in the bridge web activity, using a fixed title.
        if (view.getId() == R.id.tv_vip_video) {
            DSParamBean mDSParamBean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
            DSBridgeWebActivity.startDSBridge(getParentActivity(), mDSParamBean);
        }
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_details_list;
    }
}
