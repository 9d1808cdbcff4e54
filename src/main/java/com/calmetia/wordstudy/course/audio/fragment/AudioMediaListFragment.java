/*
 * Lists an album's audio items, tracks which item is playing, and chooses the next or previous
 * item the user may play. Callers set album info with setAlbumInfo and then call
 * initAlbumMediaList, which asks the presenter for the items. loadAudioListSuccess stamps each
 * item with the purchase flag, album type and VIP-free flag, appends the items to mDataList, and
 * then starts the first playable item through the OnMediaPlayListener. An item counts as playable
 * when it is bought, is on trial, or the album is VIP-free. setPlayContentId and playStop set row
 * flags, while playNext and playPrevious scan relative to mPlayContentId. Tapping a locked item
 * opens a buy dialog whose buy button hands off to the listener.
 */
package com.calmetia.wordstudy.course.audio.fragment;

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
import com.calmetia.wordstudy.course.audio.adapter.AudioMediaListAdapter;
import com.calmetia.wordstudy.course.audio.contract.AudioMediaListContract;
import com.calmetia.wordstudy.course.audio.presenter.AudioMediaListPresenter;
import com.calmetia.wordstudy.course.utils.AlbumPermission;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.AlbumMediasBean;
import com.calmetia.wordstudy.course.video.bean.MediaBean;
import com.calmetia.wordstudy.course.video.fragment.OnMediaPlayListener;
import com.calmetia.wordstudy.course.view.AlbumBuyTipsLayout;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.web.activity.DSBridgeWebActivity;
import com.calmetia.wordstudy.web.bean.DSParamBean;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

public class AudioMediaListFragment extends BaseParentFragment<AudioMediaListPresenter> implements
        BaseRecyclerAdapter.OnItemChildHolderClickListener,
        BaseRecyclerAdapter.OnItemHolderClickListener<MediaBean, BaseViewHolder>, OnLoadMoreListener, OnRefreshListener, AudioMediaListContract.View {

    private static final String TAG = "AudioMediaListFragment";

    private RecyclerView recyclerView;

    private String mPlayContentId;
    private String albumId;//专辑id
    private int albumType;
    private AlbumInfoBean mAlbumInfo;

    /**
     * Created in initData, so setPlayContentId and playStop, which loop over it without a null
     * check, need initData to have run first.
     */
    private List<MediaBean> mDataList;
    private AudioMediaListAdapter mDetailsListAdapter;
    private OnMediaPlayListener onVideoPlayListener;
    private ConfigurableDialog mBuyDialog;
    /**
     * A value of 1 means the album counts as bought; it is copied onto every item when the item
     * list loads and again in buyAlbumSuccess.
     */
    private int alreadyBuy;//专辑是否已经购买
    private SmartRefreshLayout refreshLayout;

    public static AudioMediaListFragment newInstance() {
        return new AudioMediaListFragment();
    }

    @Override
    protected AudioMediaListPresenter initPresenter() {
        return new AudioMediaListPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_details_list;
    }

    @Override
    public void initView(View root, Bundle savedInstanceState) {
        super.initView(root, savedInstanceState);

        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh and load-more both start disabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        mDetailsListAdapter = new AudioMediaListAdapter<>();
        mDetailsListAdapter.setOnItemHolderClickListener(this);
        mDetailsListAdapter.setOnItemChildHolderClickListener(this);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mDetailsListAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        mDataList = new ArrayList<>();
        mDetailsListAdapter.setData(mDataList);
    }

    @Override
    public void statusLayoutRetry(View view, StatusLayoutType statusLayoutType) {
        LogUtil.info(TAG, "statusLayoutRetry()");
        // Retry repeats the last request with the album id and type saved by initAlbumMediaList.
        initAlbumMediaList(albumId, albumType);
    }

    /**
     * 设置专辑信息
     *
     * @param bean
     */
    public void setAlbumInfo(AlbumInfoBean bean) {
        mAlbumInfo = bean;
        if (mAlbumInfo != null) {
            // Example: a free album whose getAlreadyBuy() is 0 ends with alreadyBuy 1, so every
            // item loaded afterwards is playable. A null bean leaves the previous alreadyBuy in
            // place.
            alreadyBuy = bean.getAlreadyBuy();
            if (AlbumPermission.isFree(bean)) {
                alreadyBuy = 1;
            }
        }
    }

    /**
     * 购买专辑成功
     */
    public void buyAlbumSuccess() {
        if (CollectionUtils.isEmpty(mDataList)) {
            return;
        }
        // Re-stamps each loaded item from the field alreadyBuy, which only setAlbumInfo changes,
        // so setAlbumInfo must be given the updated album before this call for the new purchase
        // state to show.
        for (MediaBean bean : mDataList) {
            if (null == bean) {
                continue;
            }
            bean.setAlreadyBuy(alreadyBuy);
            if (mAlbumInfo != null) {
                bean.setVipFree(mAlbumInfo.getVipFree());
            }
        }
        mDetailsListAdapter.notifyDataSetChanged();
    }

    /**
     * 设置正在播放的video
     *
     * @param contentId playing media id
     */
    public void setPlayContentId(String contentId) {
        // Null becomes an empty string so equals can be called on it. Rows whose id matches are
        // marked playing and not stopped, and every other row gets the opposite flags.
        mPlayContentId = contentId == null ? "" : contentId;
        for (MediaBean bean : mDataList) {
            if (mPlayContentId.equals(bean.getContentId())) {
                bean.setPlaying(true);
                bean.setPlayStop(false);
            } else {
                bean.setPlayStop(true);
                bean.setPlaying(false);
            }
        }
        mDetailsListAdapter.notifyDataSetChanged();
    }

    /**
     * 停止播放
     *
     * @param contentId 停止播放的mediaId
     */
    public void playStop(String contentId) {
        // Only the playStop flag changes here, and playing flags are left as they were. The
        // stopped item also becomes mPlayContentId, so a later playNext moves on from it.
        mPlayContentId = contentId == null ? "" : contentId;
        for (MediaBean bean : mDataList) {
            if (mPlayContentId.equals(bean.getContentId())) {
                bean.setPlayStop(true);
            } else {
                bean.setPlayStop(false);
            }
        }
        mDetailsListAdapter.notifyDataSetChanged();
    }

    /**
     * @return true => 有下一集可以播放
     */
    public boolean playNext() {
        // Returns false when no playable item follows or no listener is set. playNext itself does
        // not change mPlayContentId, so repeated calls pick the same item until setPlayContentId
        // or playStop records the new one.
        MediaBean next = getCanPlayAudioNext(mPlayContentId);
        if (next != null && onVideoPlayListener != null) {
            onVideoPlayListener.onPlayMedia(next);
            return true;
        }
        return false;
    }

    /**
     * @return true => 有上一集可以播放
     */
    public boolean playPrevious() {
        // Mirror of playNext, using the backward scan.
        MediaBean previous = getCanPlayAudioPrevious(mPlayContentId);
        if (previous != null && onVideoPlayListener != null) {
            onVideoPlayListener.onPlayMedia(previous);
            return true;
        }
        return false;
    }


    @Override
    public void loadAudioListSuccess(AlbumMediasBean data) {
        LogUtil.debug(TAG, "loadVideoListSuccess() data = " + data);
        // An empty media list shows the empty layout and appends nothing.
        if (CollectionUtils.isEmpty(data.getMedias())) {
            showEmptyLayout();
            return;
        } else {
            hideStatusLayout();
        }

        for (MediaBean bean : data.getMedias()) {
            if (null == bean) {
                continue;
            }
            bean.setAlreadyBuy(alreadyBuy);
            bean.setAlbumType(albumType);
            if (mAlbumInfo != null) {
                bean.setVipFree(mAlbumInfo.getVipFree());
            }
        }
        // Items are appended to whatever mDataList already holds.
        mDataList.addAll(data.getMedias());
        mDetailsListAdapter.notifyDataSetChanged();

        // Clearing the current id makes getCanPlayAudioNext return the first playable item in the
        // list, which is then started without any user action.
        mPlayContentId = "";
        MediaBean canPlayAudioNext = getCanPlayAudioNext(mPlayContentId);
        if (onVideoPlayListener != null && canPlayAudioNext != null) {
            onVideoPlayListener.onPlayMedia(canPlayAudioNext);
        }
    }

    /**
     * Single forward pass. With a null or empty id it returns the first non-null playable item.
     * Otherwise currentIndex starts at the list size, so nothing qualifies until the current id is
     * seen. Example: A bought, B locked, C on trial, with A current: i=0 sets currentIndex to 0, B
     * at i=1 is skipped, and C at i=2 is returned. An id not in the list yields null.
     */
    public MediaBean getCanPlayAudioNext(String currentContentId) {
        if (CollectionUtils.isEmpty(mDataList)) {
            return null;
        }
        int currentIndex = mDataList.size();
        int totalSize = mDataList.size();
        for (int i = 0; i < totalSize; i++) {
            final MediaBean bean = mDataList.get(i);
            if (null == bean) {
                continue;
            }
            if (TextUtils.isEmpty(currentContentId)) {
                if (bean.getAlreadyBuy() == 1 || AlbumPermission.isVipFree(mAlbumInfo) || bean.getIsTrial() == 1) {
                    //能播放的最上一集

                    return bean;
                }
            } else {
                if (currentContentId.equals(bean.getContentId())) {
                    currentIndex = i;
                }
                if (i > currentIndex) {
                    if (bean.getAlreadyBuy() == 1 || AlbumPermission.isVipFree(mAlbumInfo) || bean.getIsTrial() == 1) {
                        //能播放的下一集

                        return bean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The same scan run from the end. currentIndex starts at -1, so nothing qualifies until the
     * current id is found. With an empty id it returns the last playable item. Example: A on
     * trial, B locked, C current: i=2 sets currentIndex to 2, B is skipped, and A at i=0 is
     * returned.
     */
    private MediaBean getCanPlayAudioPrevious(String currentContentId) {
        if (CollectionUtils.isEmpty(mDataList)) {
            return null;
        }
        int currentIndex = -1;
        int totalSize = mDataList.size();
        for (int i = totalSize - 1; i >= 0; i--) {
            final MediaBean bean = mDataList.get(i);
            if (null == bean) {
                continue;
            }
            if (TextUtils.isEmpty(currentContentId)) {
                if (bean.getAlreadyBuy() == 1 || AlbumPermission.isVipFree(mAlbumInfo) || bean.getIsTrial() == 1) {
                    //能播放的最后一集
                    return bean;
                }
            } else {
                if (currentContentId.equals(bean.getContentId())) {
                    currentIndex = i;
                }
                if (i < currentIndex) {
                    if (bean.getAlreadyBuy() == 1 || AlbumPermission.isVipFree(mAlbumInfo) || bean.getIsTrial() == 1) {
                        //能播放的上一集
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void loadAudioListFail() {
        LogUtil.error(TAG, "loadAudioListFail() ");
        showLoadErrorLayout();
    }

    @Override
    public void onItemChildClick(BaseViewHolder viewHolder, Object item, View view, int position) {
        // Only the VIP-free label reacts. It opens the web page whose URL ConfigManager supplies
        // as the VIP center.
        if (view.getId() == R.id.tv_vip_video) {//点击会员免费
            DSParamBean bean = new DSParamBean(ConfigManager.getInstance().getVipCenter(), "会员中心");
            DSBridgeWebActivity.startDSBridge(getParentActivity(), bean);
        }

    }

    @Override
    public void onItemClick(BaseViewHolder holder, MediaBean bean, View item, int position) {
        // Fast repeated taps are dropped before any other check.
        if (ClickUtils.isFastClick()) {
            return;
        }
        LogUtil.debug(TAG, "onItemClick() position=" + position);
        //未支付，弹出支付提示
        if (bean.getAlreadyBuy() != 1 && bean.getIsTrial() != 1 && !AlbumPermission.isVipFree(mAlbumInfo)) {
            // Locked items use the same playability test as the next and previous scans. The
            // dialog does nothing while mAlbumInfo is null.
            showEnterCodeDialog();
        } else {
            if (onVideoPlayListener != null) {
                onVideoPlayListener.onPlayMedia(bean);
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more fetches nothing. It only ends the footer animation after 300 ms and redraws
        // the current rows.
        LogUtil.debug(TAG, "onRefresh()");

        //模拟刷新完成
        refreshLayout.finishLoadMore(300);
        mDetailsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtil.debug(TAG, "onRefresh()");
        initAlbumMediaList(albumId, albumType);
    }

    public void initAlbumMediaList(String albumId, int albumType) {
        // Saved so that retry and refresh can repeat the same request.
        this.albumId = albumId;
        this.albumType = albumType;

        // A null or non-numeric albumId is caught and its stack trace printed, and the request
        // still goes out with -1.
        long albumIdLong = -1;
        try {
            albumIdLong = Long.valueOf(albumId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        getPresenter().loadAudioList(albumIdLong, albumType);
    }

    public void setOnVideoPlayListener(OnMediaPlayListener onVideoPlayListener) {
        this.onVideoPlayListener = onVideoPlayListener;
    }

    /**
     * 展示解锁弹框
     */
    private void showEnterCodeDialog() {
        if (mAlbumInfo == null) {
            return;
        }
        AlbumBuyTipsLayout tipsLayout = new AlbumBuyTipsLayout(getActivity());
        tipsLayout.setAlbumInfo(mAlbumInfo);
        tipsLayout.setOnLayoutListener(new AlbumBuyTipsLayout.OnLayoutListener() {
            @Override
            public void buy() {
                // mBuyDialog is assigned below and shown only after that assignment, so it is set
                // whenever these buttons can be pressed.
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
        mBuyDialog = new ConfigurableDialog.DialogBuilder(getActivity())
                .setContentView(tipsLayout)
                .setCanceledOnTouchOutside(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(getContext(), 74.0F))
                .setGravity(Gravity.CENTER)
                .build();

        mBuyDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An open buy dialog is dismissed together with the view, and the field is cleared only in
        // that case.
        if (mBuyDialog != null && mBuyDialog.isShowing()) {
            mBuyDialog.dismiss();
            mBuyDialog = null;
        }
    }
}
