/*
 * Shows one audio album: a header player, a buy bar, and a two-page pager holding a details
 * fragment and a media list fragment. initView reads the album id from the intent and builds the
 * tabs and pages; loadData asks the presenter for album info, and loadAlbumInfoSuccess fills the
 * title, buy bar and both fragments. Tapping a media item reaches onPlayMedia, which stores the
 * item and requests a play URL; loadPlayUrlSuccess hands the first file URL to the header player.
 * Buying by code or by a matching RechargeOrBuyEvent marks the album bought and tells the list
 * fragment, and player prev, next, start and stop callbacks are routed to that fragment.
 */
package com.calmetia.wordstudy.course.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.audio.contract.CourseAudioDetailsContract;
import com.calmetia.wordstudy.course.audio.fragment.AudioDetailsFragment;
import com.calmetia.wordstudy.course.audio.fragment.AudioMediaListFragment;
import com.calmetia.wordstudy.course.audio.presenter.CourseAudioDetailsPresenter;
import com.calmetia.wordstudy.course.audio.view.AudioPlayerHeaderView;
import com.calmetia.wordstudy.course.audio.view.OnAudioPlayerStateListener;
import com.calmetia.wordstudy.course.utils.AlbumPermission;
import com.calmetia.wordstudy.course.video.activity.BuyCoursesActivity;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.MediaBean;
import com.calmetia.wordstudy.course.video.bean.PlayUrlBean;
import com.calmetia.wordstudy.course.video.event.AlbumBuyEvent;
import com.calmetia.wordstudy.course.video.fragment.OnMediaPlayListener;
import com.calmetia.wordstudy.course.view.CourseCodeLayout;
import com.calmetia.wordstudy.event.RechargeOrBuyEvent;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.PayUtils;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频课程详情
 **/

public class CourseAudioDetailsActivity extends BaseTidoActivity<CourseAudioDetailsPresenter> implements View.OnClickListener, CourseAudioDetailsContract.View, OnAudioPlayerStateListener, OnMediaPlayListener {

    /**
     * Log tag for every LogUtil call in this activity.
     */
    private static final String TAG = "CourseAudioDetailsAct";

    /**
     * Intent extra key; openCourseAudioDetails writes it as a long and initView reads it with a
     * default of 0.
     */
    public static final String ALBUM_ID = "albumId";

    /**
     * 当前专辑信息
     **/
    private AlbumInfoBean mAlbumInfo;

    /**
     * 当前点击播放的媒体内容ID
     **/
    private String mPlayContentId;
    /**
     * 当前点击播放的媒体内容类型
     **/
    private int mPlayContentType;
    /**
     * 当前点击播放的媒体信息
     **/
    private MediaBean mPlayMedia;

    /**
     * 专辑ID
     **/
    private long albumId;
    private TextView tv_title;
    private ViewGroup layoutBuy;
    private TextView tvBuyCode;
    private TextView tvBuyMoney;
    private AudioPlayerHeaderView mAudioPlayeView;

    private SlidingTabLayout slidingTab;
    private ViewPager vpDetails;
    /**
     * Tab titles, filled by initChildFragment in the same order as mFragments: index 0 is details,
     * index 1 is the catalog, whose title loadAlbumInfoSuccess later rewrites with the media
     * count.
     */
    private List<String> mTitleTextArray = new ArrayList<>();
    /**
     * Pages in the same order as mTitleTextArray, so page i and tab i match.
     */
    private ArrayList<BaseParentFragment> mFragments = new ArrayList<>();
    private PagerFragmentAdapter<BaseParentFragment> mFragmentAdapter;

    private AudioDetailsFragment mDetailsFragment;
    private AudioMediaListFragment mMediasFragment;
    private ConfigurableDialog mCodeDialog;
    /**
     * Selected tab index; changeTabLayout records it even before slidingTab exists, and initView
     * then applies it.
     */
    private int mCurrentTabPosition = 0;

    /**
     * Static launcher; a null context is ignored without starting anything.
     */
    public static void openCourseAudioDetails(Context context, long albumId) {

        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ALBUM_ID, albumId);
        intent.setClass(context, CourseAudioDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected CourseAudioDetailsPresenter initPresenter() {
        return new CourseAudioDetailsPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_audio_details;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void initView(View contentView, @Nullable Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        // This registration is undone in finish() and in onDestroy().
        EventBusUtils.register(this);

        Intent intent = getIntent();
        // A missing extra gives 0, which is passed unchanged to the presenter and to payByCode.
        albumId = intent.getLongExtra(ALBUM_ID, 0);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        layoutBuy = (ViewGroup) contentView.findViewById(R.id.layout_buy);
        tvBuyCode = (TextView) contentView.findViewById(R.id.tv_buy_code);
        tvBuyMoney = (TextView) contentView.findViewById(R.id.tv_buy_money);
        mAudioPlayeView = (AudioPlayerHeaderView) contentView.findViewById(R.id.audio_player_view);

        tvBuyMoney.setOnClickListener(this);
        tvBuyCode.setOnClickListener(this);
        mAudioPlayeView.setOnAudioPlayerStateListener(this);

        this.slidingTab = (SlidingTabLayout) contentView.findViewById(R.id.sliding_tab_layout);
        this.vpDetails = (ViewPager) contentView.findViewById(R.id.vp_details);

        // The adapter is built before initChildFragment adds the titles and pages, and
        // setFragments is called only after they are added.
        mFragmentAdapter = new PagerFragmentAdapter<>(getSupportFragmentManager(), mTitleTextArray);
        initChildFragment();
        mFragmentAdapter.setFragments(mFragments);
        vpDetails.setAdapter(mFragmentAdapter);

        // Swiping pages and tapping tabs both go through changeTabLayout, so the title styling and
        // mCurrentTabPosition follow either path.
        vpDetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        slidingTab = (SlidingTabLayout) contentView.findViewById(R.id.sliding_tab);
        slidingTab.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The title array has two entries here, one per page added by initChildFragment.
        slidingTab.setViewPager(vpDetails, mTitleTextArray.toArray(new String[mTitleTextArray.size()]));
        slidingTab.setCurrentTab(mCurrentTabPosition);
        // Styles the starting tab (index 0) right away, so the first page title is emphasised
        // before any selection event.
        changeTabLayout(mCurrentTabPosition);
        slidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTabLayout(position);
            }

            @Override
            public void onTabReselect(int i) {
            }
        });

    }

    /**
     * Adds titles and pages in matching order; neither list is cleared, so a second call would add
     * duplicate tabs. This activity is set as the list fragment's play listener, which is how a
     * tapped item reaches onPlayMedia.
     */
    public void initChildFragment() {
        mTitleTextArray.add("详情");
        mTitleTextArray.add("目录");
        mDetailsFragment = AudioDetailsFragment.newInstance();

        mFragments.add(mDetailsFragment);

        mMediasFragment = AudioMediaListFragment.newInstance();
        mMediasFragment.setOnVideoPlayListener(this);
        mFragments.add(mMediasFragment);
    }

    /**
     * Emphasises the selected tab: its title gets 18sp and every other title 15sp, all with fake
     * bold. Negative or out-of-range positions are ignored without changing the index. Example:
     * position 1 with two tabs leaves tab 0 at 15sp and sets tab 1 to 18sp.
     */
    public void changeTabLayout(int position) {

        if (position < 0) {
            return;
        }

        // The tab layout is not built yet, so only the position is remembered.
        if (slidingTab == null) {
            mCurrentTabPosition = position;
            return;
        }
        LogUtil.info(TAG, "refreshTabLayout() position=" + position);

        if (position >= slidingTab.getTabCount()) {
            return;
        }
        mCurrentTabPosition = position;
        for (int i = 0; i < slidingTab.getTabCount(); i++) {
            TextView titleView = slidingTab.getTitleView(i);
            if (titleView == null) {
                continue;
            }
            TextPaint paint = titleView.getPaint();
            if (paint == null) {
                continue;
            }
            if (i == position) {
                titleView.setTextSize(18f);
                paint.setFakeBoldText(true);
            } else {
                titleView.setTextSize(15f);
                paint.setFakeBoldText(true);
            }
        }

    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initLazyData() {
        loadData();
    }


    /**
     * Shows the loading layout, then asks the presenter; the answer arrives in
     * loadAlbumInfoSuccess or loadAlbumInfoError.
     */
    private void loadData() {
        showLoadingLayout();
        getPresenter().getAlbumInfo(albumId);
    }

    /**
     * Retry from the status layout repeats the same album request.
     */
    @Override
    public void statusLayoutRetry(View view, StatusLayoutType type) {
        LogUtil.info(TAG, "statusLayoutRetry()");
        loadData();
    }

    @Override
    public void onClick(View v) {

        // Taps that come too close together are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_buy_code: {
                showEnterCodeDialog();
            }
            break;
            case R.id.tv_buy_money: {
                TrackEvents.trackCourseBuyClick();
                // Dereferences mAlbumInfo, which is set in loadAlbumInfoSuccess, the same method
                // that makes the buy bar visible.
                BuyCoursesActivity.start(this, String.valueOf(mAlbumInfo.getAlbumId()), mAlbumInfo.getAlbumType());
            }
            break;
            default:
                break;
        }

    }

    /**
     * Runs on the main thread. Only action 1 for this album counts, matched by comparing the album
     * id as a string with the event content id; for album 42 the content id must be "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuyAlbum(RechargeOrBuyEvent event) {

        if (event == null) {
            return;
        }
        if (event.getAction() != 1 || mAlbumInfo == null
                || !String.valueOf(mAlbumInfo.getAlbumId()).equals(event.getContentId())) {
            return;
        }
        // Hides the buy bar and marks the album bought locally, then passes the updated info to
        // the list fragment.
        layoutBuy.setVisibility(View.GONE);
        if (mAlbumInfo != null) {
            mAlbumInfo.setAlreadyBuy(1);
        }

        if (mMediasFragment != null) {
            mMediasFragment.setAlbumInfo(mAlbumInfo);
            mMediasFragment.buyAlbumSuccess();
        }
    }

    /**
     * Builds a new dialog on each call and replaces mCodeDialog. Its width is the screen width
     * minus 74dp, and an outside tap does not cancel it, so it closes through close() or after a
     * successful exchange. An empty code only shows a toast; otherwise the presenter is called and
     * the result arrives in payByCodeSuccess or payByCodeError.
     */
    private void showEnterCodeDialog() {

        CourseCodeLayout codeLayout = new CourseCodeLayout(getActivity());
        codeLayout.setOnCodeLayoutListener(new CourseCodeLayout.OnCodeLayoutListener() {
            @Override
            public void exchange(String code) {
                LogUtil.debug(TAG, "exchange() code=" + code);
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show3("请输入课程码");
                    return;
                }
                showProgressDialog();
                getPresenter().payByCode(code, albumId, mAlbumInfo.getAlbumType());
            }

            @Override
            public void close() {
                mCodeDialog.dismiss();
            }
        });

        mCodeDialog = new ConfigurableDialog.DialogBuilder(this)
                .setContentView(codeLayout)
                .setCanceledOnTouchOutside(false)
                .setWidth(DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(this, 74.0F))
                .setGravity(Gravity.CENTER).build();

        mCodeDialog.show();
    }

    @Override
    public void loadAlbumInfoSuccess(AlbumInfoBean data) {

        LogUtil.info(TAG, "loadAlbumInfoSuccess()");

        // The progress dialog may still be showing from a purchase flow, and the status layout
        // from loadData.
        hideProgressDialog();
        hideStatusLayout();

        mAlbumInfo = data;

        if (tv_title != null) {
            tv_title.setText(data.getAlbumName());
        }

        // The catalog tab shows the media count, e.g. 12 items gives "目录(12)".
        if (slidingTab != null && slidingTab.getTabCount() > 1) {
            slidingTab.getTitleView(1).setText("目录(" + data.getMediaTotal() + ")");
        }

        // The buy bar shows only if the album is not bought, not free and not VIP-free; within it,
        // the code button shows only when getForFree() is 1.
        if (data.getAlreadyBuy() != 1 && !AlbumPermission.isFree(data) && !AlbumPermission.isVipFree(data)) {
            if (data.getForFree() == 1) {
                tvBuyCode.setVisibility(View.VISIBLE);
            } else {
                tvBuyCode.setVisibility(View.GONE);
            }
            layoutBuy.setVisibility(View.VISIBLE);
            // The VIP price applies only when the vipFree flag is 0, the user is VIP and the VIP
            // price is above 0; otherwise the normal price is shown. Prices are in fen and are
            // converted by PayUtils.formatFenToYuan.
            if (data.getVipFree() == 0 && UserSession.getInstance().isVip() && data.getVipPrice() > 0) {
                tvBuyMoney.setText("购买：" + PayUtils.formatFenToYuan(data.getVipPrice()) + "元");
            } else {
                tvBuyMoney.setText("购买：" + PayUtils.formatFenToYuan(data.getPrice()) + "元");
            }
        } else {
            layoutBuy.setVisibility(View.GONE);
        }

        // The list fragment receives the album info first, then loads its media list by album id
        // and type.
        if (mMediasFragment != null) {
            mMediasFragment.setAlbumInfo(data);
            mMediasFragment.initAlbumMediaList(data.getAlbumId(), data.getAlbumType());
        }

        if (mDetailsFragment != null) {
            mDetailsFragment.initAlbumDetails(data);
        }


    }

    /**
     * The error layout's retry leads back to loadData through statusLayoutRetry; the details
     * fragment is given null.
     */
    @Override
    public void loadAlbumInfoError() {

        LogUtil.info(TAG, "loadAlbumInfoError()");
        hideProgressDialog();
        showLoadErrorLayout();

        if (mDetailsFragment != null) {
            mDetailsFragment.initAlbumDetails(null);
        }
    }

    @Override
    public void loadPlayUrlSuccess(PlayUrlBean data) {

        LogUtil.info(TAG, "loadPlayUrlSuccess() data = " + data);

        hideProgressDialog();
        // Drops replies for anything other than the latest tap: if the user taps A, then B, A's
        // late reply does not match mPlayContentId (now B) and is ignored. onPlayMedia assigns the
        // id before each request.
        if (!mPlayContentId.equals(data.getContentId())) {
            return;
        }

        if (mAudioPlayeView != null) {
            if (CollectionUtils.isEmpty(data.getFileInfos())) {
                ToastUtils.show3("播放失败，请重试");
                return;
            }
            // Only the first file entry is played.
            PlayUrlBean.FileInfo releaseFile = data.getFileInfos().get(0);
            if (releaseFile == null) {
                ToastUtils.show3("播放失败，请重试");
                return;
            }

            if (mMediasFragment != null) {
                mMediasFragment.setPlayContentId(mPlayContentId);
            }

            // Missing media info falls back to an empty title and image URL.
            String title = mPlayMedia == null ? "" : mPlayMedia.getTitle();
            String imgUrl = mPlayMedia == null || mPlayMedia.getImage() == null ? "" : mPlayMedia.getImage().getImageUrl();

            // Fills a blank album id on the media with this activity's album id before it reaches
            // the player.
            if (mPlayMedia != null && StringUtils.isBlank(mPlayMedia.getAlbumId())) {
                mPlayMedia.setAlbumId("" + albumId);
            }
            mAudioPlayeView.playAudio(mPlayMedia, title, imgUrl, mPlayContentId, releaseFile.getUrl());
        }
    }

    @Override
    public void loadPlayUrlError() {
        LogUtil.info(TAG, "loadPlayUrlError()");
        hideProgressDialog();
        ToastUtils.show3("播放失败，请重试");
    }

    /**
     * Marks the album bought, hides the buy bar, closes the code dialog, updates the list fragment
     * and posts an AlbumBuyEvent for other subscribers; tracking records the code with 1 for
     * success.
     */
    @Override
    public void payByCodeSuccess(String code) {
        LogUtil.info(TAG, "payByCodeSuccess()");
        hideProgressDialog();
        ToastUtils.show3("兑换成功");
        TrackEvents.trackExchangeCodeClick(code, 1);
        if (mAlbumInfo != null) {
            mAlbumInfo.setAlreadyBuy(1);
        }
        if (layoutBuy != null) {
            layoutBuy.setVisibility(View.GONE);
        }
        if (mCodeDialog != null && mCodeDialog.isShowing()) {
            mCodeDialog.dismiss();
        }

        if (mAlbumInfo != null) {
            mAlbumInfo.setAlreadyBuy(1);
        }

        if (mMediasFragment != null) {
            mMediasFragment.setAlbumInfo(mAlbumInfo);
            mMediasFragment.buyAlbumSuccess();
        }

        AlbumBuyEvent event = new AlbumBuyEvent();
        EventBusUtils.post(event);
    }

    @Override
    public void payByCodeError(String code, int errorCode, String msg) {
        LogUtil.info(TAG, "payByCodeError()");
        hideProgressDialog();

        // Error code 10004 shows the server's message; every other code shows a generic failure.
        // Tracking records the code with 0.
        if (errorCode != 10004) {
            ToastUtils.show3("兑换失败");
        } else {
            ToastUtils.show3(msg);
        }
        TrackEvents.trackExchangeCodeClick(code, 0);
    }

    /**
     * On a configuration change the code dialog is dismissed and dropped, and the player view gets
     * the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtil.info(TAG, "onConfigurationChanged() " + newConfig.orientation);

        if (mCodeDialog != null && mCodeDialog.isShowing()) {
            mCodeDialog.dismiss();
            mCodeDialog = null;
        }

        if (mAudioPlayeView != null) {
            mAudioPlayeView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Passes restart to the player view.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mAudioPlayeView != null) {
            mAudioPlayeView.onRestart();
        }
    }

    /**
     * Passes stop to the player view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mAudioPlayeView != null) {
            mAudioPlayeView.onStop();
        }
    }

    /**
     * Exceptions from hiding the progress dialog are caught and printed, so the unregister after
     * it still runs.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            hideProgressDialog();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        EventBusUtils.unregister(this);
    }

    /**
     * Dismisses the dialog, tears down the player view and unregisters before calling super.
     */
    @Override
    protected void onDestroy() {

        if (mCodeDialog != null && mCodeDialog.isShowing()) {
            mCodeDialog.dismiss();
            mCodeDialog = null;
        }
        if (mAudioPlayeView != null) {
            mAudioPlayeView.onDestroy();
        }
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Back from the header player closes the activity.
     */
    @Override
    public void onBack() {
        LogUtil.info(TAG, "onBack()");
        finish();
    }

    @Override
    public void onPlayerPrev() {
        LogUtil.info(TAG, "onPlayerPrev()");
        if (mMediasFragment != null) {
            mMediasFragment.playPrevious();
        }
    }

    /**
     * Only logs; nothing is forwarded.
     */
    @Override
    public void onPlayerToggle() {
        LogUtil.info(TAG, "onPlayerToggle()");
    }

    @Override
    public void onPlayerNext() {
        LogUtil.info(TAG, "onPlayerNext()");
        if (mMediasFragment != null) {
            mMediasFragment.playNext();
        }
    }

    /**
     * Marks the current content id as playing in the list fragment.
     */
    @Override
    public void onPlayerStart() {
        LogUtil.info(TAG, "onPlayerStart()");

        if (mMediasFragment != null) {
            mMediasFragment.setPlayContentId(mPlayContentId);
        }
    }

    @Override
    public void onPlayerError() {
        LogUtil.info(TAG, "onPlayerError() ");
    }

    /**
     * Passes the current content id to the list fragment's playStop.
     */
    @Override
    public void onPlayerStop() {
        LogUtil.info(TAG, "onPlayerStop() ");
        if (mMediasFragment != null) {
            mMediasFragment.playStop(mPlayContentId);
        }
    }

    /**
     * A null item still sends a request, with id "" and type 0. The id is stored before the
     * request so loadPlayUrlSuccess can match the reply.
     */
    @Override
    public void onPlayMedia(MediaBean playerInfo) {

        LogUtil.info(TAG, "onPlayMedia() media=" + playerInfo);

        mPlayContentId = playerInfo == null ? "" : playerInfo.getContentId();
        mPlayContentType = playerInfo == null ? 0 : playerInfo.getContentType();
        mPlayMedia = playerInfo;

        showProgressDialog();
        getPresenter().getPlayUrl(albumId, mPlayContentId, mPlayContentType);
    }

    /**
     * Opens the same purchase screen as the buy button, and likewise dereferences mAlbumInfo
     * without a null check.
     */
    @Override
    public void onBuyAlbum() {
        LogUtil.info(TAG, "onBuyAlbum()");
        BuyCoursesActivity.start(this, String.valueOf(mAlbumInfo.getAlbumId()), mAlbumInfo.getAlbumType());
    }


}
