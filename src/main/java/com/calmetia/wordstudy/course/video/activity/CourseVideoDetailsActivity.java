/*
 * Shows one video course album: the album id from the launching intent is sent to the presenter,
 * and the album info it returns fills the title, player cover, catalogue tab count and purchase
 * bar, then goes to the details and catalogue fragments. To play a media item, the catalogue
 * fragment calls onPlayMedia, which records the content id and type, caches the MediaBean and asks
 * the presenter for a play URL. loadPlayUrlSuccess drops replies for any other content before
 * handing the URL to the player. A purchase, by course code or through another screen's
 * RechargeOrBuyEvent, marks the album bought, hides the purchase bar and tells the catalogue
 * fragment. The EventBus registration made in initView is undone in finish.
 */
package com.calmetia.wordstudy.course.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.ui.uibase.adapter.PagerFragmentAdapter;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.quatevex.ui.uibase.widget.statusLayout.StatusLayoutType;
import com.quatevex.ui.uibase.widget.tablayout.SlidingTabLayout;
import com.quatevex.ui.uibase.widget.tablayout.listener.OnTabSelectListener;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.utils.AlbumPermission;
import com.calmetia.wordstudy.course.video.presenter.CourseVideoDetailsPresenter;
import com.calmetia.wordstudy.course.video.bean.AlbumInfoBean;
import com.calmetia.wordstudy.course.video.bean.MediaBean;
import com.calmetia.wordstudy.course.video.bean.PlayUrlBean;
import com.calmetia.wordstudy.course.video.contract.CourseVideoDetailsContract;
import com.calmetia.wordstudy.course.video.event.AlbumBuyEvent;
import com.calmetia.wordstudy.course.video.fragment.AlbumMediaListFragment;
import com.calmetia.wordstudy.course.video.fragment.OnMediaPlayListener;
import com.calmetia.wordstudy.course.video.fragment.VideoDetailsFragment;
import com.calmetia.wordstudy.course.video.view.VideoPlayerLayout;
import com.calmetia.wordstudy.course.view.CourseCodeLayout;
import com.calmetia.wordstudy.event.RechargeOrBuyEvent;
import com.calmetia.wordstudy.main.event.NetWorkStateEvent;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.utils.PayUtils;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>课程详情展示<p>
 */
public class CourseVideoDetailsActivity extends BaseParentActivity<CourseVideoDetailsPresenter> implements View.OnClickListener,
    CourseVideoDetailsContract.View, OnMediaPlayListener, VideoPlayerLayout.OnVideoPlayListener {

    private static final String TAG = "VideoCourseDetails";
    /**
     * Intent extra key: openCourseVideoDetails writes it and initView reads it, with 0 as the
     * default when it is absent.
     */
    public static final String ALBUM_ID = "albumId";

    //顶部布局
    private TextView tv_title;
    /**
     * Player view; the activity's back, restart, stop and finish hooks are forwarded to it.
     */
    private VideoPlayerLayout mVideoLayout;
    private ViewGroup layout_buy;
    private TextView tv_buy_code;
    private TextView tv_buy_money;

    //滑动条
    private SlidingTabLayout slidingTab;
    private ViewPager vpDetails;

    /**
     * Shared with the pager adapter and the tab layout, so its order must match mFragments: index
     * 0 is details, index 1 is the catalogue.
     */
    private List<String> mTitleTextArray = new ArrayList<>();
    private ArrayList<BaseParentFragment> mFragments = new ArrayList<>();
    private PagerFragmentAdapter<BaseParentFragment> mFragmentAdapter;
    /**
     * Kept even before slidingTab exists, so a position set early can be applied once the tabs are
     * built.
     */
    private int mCurrentTabPosition = 0;

    //课程详情界面
    private VideoDetailsFragment mDetailsFragment;
    //目录列表
    private AlbumMediaListFragment mMediasFragment;
    /**
     * Null until loadAlbumInfoSuccess runs; the buy button, onBuyAlbum and the code dialog's
     * exchange all dereference it.
     */
    private AlbumInfoBean mAlbumInfo;
    //课程ID
    private long albumId;
    //输入课程码弹框
    private ConfigurableDialog mCodeDialog;

    //记录内容ID和类型
    private String mPlayContentId;
    /**
     * Id and type of the most recently requested media; loadPlayUrlSuccess compares replies
     * against the id.
     */
    private int mPlayContentType;
    /**
     * Media requested so far, keyed by content id; a repeated request replaces the entry.
     * onAfreshUrl replays from it, and loadPlayUrlSuccess reads the trial flag from it.
     */
    private ArrayMap<String, MediaBean> mMediaMap = new ArrayMap<>();

    @Override
    protected CourseVideoDetailsPresenter initPresenter() {
        return new CourseVideoDetailsPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_video_details;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return false;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Registered here and unregistered in finish, so both event subscribers only fire between
        // those two calls.
        EventBusUtils.register(this);
        albumId = this.getIntent().getLongExtra(ALBUM_ID, 0);
        tv_title = view.findViewById(R.id.tv_title);
        layout_buy = view.findViewById(R.id.layout_buy);
        tv_buy_code = view.findViewById(R.id.tv_buy_code);
        tv_buy_code.setOnClickListener(this);
        tv_buy_money = view.findViewById(R.id.tv_buy_money);
        tv_buy_money.setOnClickListener(this);
        mVideoLayout = view.findViewById(R.id.layout_video);
        mVideoLayout.initPlayer(getLifecycle());
        mVideoLayout.setOnVideoPlayListener(this);
        mVideoLayout.setLayoutParams();

        //滑动条布局
        slidingTab = (SlidingTabLayout) view.findViewById(R.id.sliding_tab_layout);
        vpDetails = (ViewPager) view.findViewById(R.id.vp_details);
        // The adapter holds the title list itself, so titles that initChildFragment adds
        // afterwards are still seen by it.
        mFragmentAdapter = new PagerFragmentAdapter<>(getSupportFragmentManager(), mTitleTextArray);
        initChildFragment();
        // Fragments must be set before setAdapter so the pager has pages when it first lays out.
        mFragmentAdapter.setFragments(mFragments);
        vpDetails.setAdapter(mFragmentAdapter);
        vpDetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe restyles the tab titles the same way a tab tap does.
                changeTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        slidingTab = (SlidingTabLayout) view.findViewById(R.id.sliding_tab);
        slidingTab.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The titles are copied to an array here, after initChildFragment has added both entries.
        slidingTab.setViewPager(vpDetails, mTitleTextArray.toArray(new String[mTitleTextArray.size()]));
        slidingTab.setCurrentTab(mCurrentTabPosition);
        // Applies the starting text style, because setCurrentTab alone does not call
        // changeTabLayout.
        changeTabLayout(mCurrentTabPosition);
        slidingTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changeTabLayout(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance to consume back; the activity closes only if it
        // declines.
        if (mVideoLayout.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initLazyData() {
        // The dialog is hidden by both loadAlbumInfoSuccess and loadAlbumInfoError;
        // statusLayoutRetry calls this again.
        showProgressDialog();
        getPresenter().getAlbumInfo(albumId);
    }

    /**
     * Appends a title and a fragment in matching order; calling it twice would duplicate both
     * lists.
     */
    public void initChildFragment() {
        mTitleTextArray.add("详情");
        mTitleTextArray.add("目录");
        mDetailsFragment = VideoDetailsFragment.newInstance();
        mFragments.add(mDetailsFragment);
        mMediasFragment = AlbumMediaListFragment.newInstance();
        mMediasFragment.setOnVideoPlayListener(this);
        mFragments.add(mMediasFragment);
    }

    /**
     * Negative positions are ignored. Before the tab layout exists, the position is only stored.
     * Out-of-range positions are ignored. Otherwise the chosen title gets size 18 and the rest
     * size 15; with two tabs and position 1, tab 0 is 15 and tab 1 is 18.
     */
    public void changeTabLayout(int position) {
        if (position < 0) {
            return;
        }
        if (slidingTab == null) {
            mCurrentTabPosition = position;
            return;
        }
        LogUtil.i(TAG, "refreshTabLayout() position=" + position);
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
                titleView.setTextSize(18);
                paint.setFakeBoldText(true);
            } else {
                titleView.setTextSize(15);
                paint.setFakeBoldText(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBuyAlbum(RechargeOrBuyEvent event) {
        if (event == null) {
            return;
        }
        // Only action 1 is handled. The album id is compared as a string, so an album id of 1024
        // matches a content id of "1024".
        if (event.getAction() != 1) {
            return;
        }
        if (mAlbumInfo != null && String.valueOf(mAlbumInfo.getAlbumId()).equals(event.getContentId())) {
            layout_buy.setVisibility(View.GONE);
            if (mAlbumInfo != null) {
                mAlbumInfo.setAlreadyBuy(1);
            }
            if (mMediasFragment != null) {
                mMediasFragment.setAlbumInfo(mAlbumInfo);
                mMediasFragment.buyAlbumSuccess();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Player pause and resume follow the activity's restart and stop.
        if (mVideoLayout != null) {
            mVideoLayout.onRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoLayout != null) {
            mVideoLayout.onStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Player teardown is wrapped so that a throw cannot skip the EventBus unregister below.
        try {
            if (mVideoLayout != null) {
                mVideoLayout.finish();
            }
            hideProgressDialog();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        EventBusUtils.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still open before the window goes away, then drops the
        // reference.
        if (mCodeDialog != null && mCodeDialog.isShowing()) {
            mCodeDialog.dismiss();
            mCodeDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_code:
                showEnterCodeDialog();
                break;
            case R.id.tv_buy_money:
                TrackEvents.trackCourseBuyClick();
                // Opens the purchase screen with the album id as a string; this relies on the
                // album info having loaded.
                BuyCoursesActivity.start(this, String.valueOf(mAlbumInfo.getAlbumId()), mAlbumInfo.getAlbumType());
                break;
            default:
                break;
        }
    }

    @Override
    public void loadAlbumInfoSuccess(AlbumInfoBean album) {
        LogUtil.i(TAG, "loadAlbumInfoSuccess()");
        hideProgressDialog();
        hideStatusLayout();
        mAlbumInfo = album;
        if (tv_title != null) {
            // Everything below assumes a non-null album, and the image is read without a null
            // check.
            tv_title.setText(album.getAlbumName());
        }
        if (mVideoLayout != null) {
            mVideoLayout.setPlayCover(album.getImage().getImageUrl());
        }
        if (slidingTab != null && slidingTab.getTabCount() > 1) {
            // The catalogue tab title gains the media count; 12 items gives "目录(12)".
            slidingTab.getTitleView(1).setText("目录(" + album.getMediaTotal() + ")");
        }
        // No purchase is needed if the album is already bought, free, or free for VIP users.
        // Otherwise the bar is shown, with the code entry only when forFree is 1.
        if (album.getAlreadyBuy() == 1 || AlbumPermission.isFree(album)
            || AlbumPermission.isVipFree(album)) {
            //无需购买
            layout_buy.setVisibility(View.GONE);
        } else {
            if (album.getForFree() == 1) {
                //显示兑换码入口
                tv_buy_code.setVisibility(View.VISIBLE);
            } else {
                tv_buy_code.setVisibility(View.GONE);
            }
            layout_buy.setVisibility(View.VISIBLE);
            // The VIP price is used only when the album is not VIP-free, the user is a VIP and the
            // VIP price is above 0; otherwise the normal price is used. Both amounts are in fen
            // and are formatted by PayUtils.formatFenToYuan.
            if (album.getVipFree() == 0 && UserSession.getInstance().isVip() && album.getVipPrice() > 0) {
                tv_buy_money.setText("购买：" + PayUtils.formatFenToYuan(album.getVipPrice()) + "元");
            } else {
                tv_buy_money.setText("购买：" + PayUtils.formatFenToYuan(album.getPrice()) + "元");
            }
        }
        if (mMediasFragment != null) {
            // The catalogue fragment gets the album before it loads its list by id and type.
            mMediasFragment.setAlbumInfo(album);
            mMediasFragment.initAlbumMediaList(album.getAlbumId(), album.getAlbumType());
        }
        if (mDetailsFragment != null) {
            mDetailsFragment.initAlbumDetails(album);
        }
    }

    @Override
    public void loadAlbumInfoError() {
        LogUtil.i(TAG, "loadAlbumInfoError()");
        hideProgressDialog();
        showLoadErrorLayout();
        if (mDetailsFragment != null) {
            // The details fragment is told about the failure with a null album; the catalogue
            // fragment is not touched.
            mDetailsFragment.initAlbumDetails(null);
        }
    }

    @Override
    public void loadPlayUrlSuccess(PlayUrlBean playUrl) {
        LogUtil.i(TAG, "loadPlayUrlSuccess()");
        // The progress dialog is hidden even when the reply is then dropped as stale.
        hideProgressDialog();
        // Drops stale replies: if A and then B are tapped, A's URL arriving after B was requested
        // no longer matches mPlayContentId and is ignored.
        if (!mPlayContentId.equals(playUrl.getContentId())) {
            return;
        }
        if (mMediaMap.containsKey(mPlayContentId)) {
            MediaBean media = mMediaMap.get(mPlayContentId);
            if (media != null) {
                // Copies the trial flag from the cached media, which the play-URL reply lacks.
                playUrl.setTrial(media.getIsTrial());
            }
        }
        // The activity's album id is attached as a string before playback.
        playUrl.setAlbumId(String.valueOf(albumId));
        if (mVideoLayout != null) {
            mVideoLayout.playVideo(playUrl);
        }
    }

    @Override
    public void loadPlayUrlError() {
        LogUtil.i(TAG, "loadPlayUrlError()");
        hideProgressDialog();
        if (mVideoLayout != null) {
            mVideoLayout.playError();
        }
    }

    @Override
    public void payByCodeSuccess(String code) {
        LogUtil.i(TAG, "payByCodeSuccess()");
        hideProgressDialog();
        ToastUtils.show3("兑换成功");
        // Tracks the exchange with result 1; payByCodeError tracks the same code with 0.
        TrackEvents.trackExchangeCodeClick(code, 1);
        if (mAlbumInfo != null) {
            mAlbumInfo.setAlreadyBuy(1);
        }
        if (layout_buy != null) {
            layout_buy.setVisibility(View.GONE);
        }
        if (mCodeDialog != null && mCodeDialog.isShowing()) {
            mCodeDialog.dismiss();
        }
        if (mAlbumInfo != null) {
            mAlbumInfo.setAlreadyBuy(1);
        }
        if (mMediasFragment != null) {
            // Same update path as eventBuyAlbum: refresh the catalogue's album and notify it of
            // the purchase.
            mMediasFragment.setAlbumInfo(mAlbumInfo);
            mMediasFragment.buyAlbumSuccess();
        }
        // Announces the purchase to other subscribers on the bus.
        EventBusUtils.post(new AlbumBuyEvent());
    }

    @Override
    public void payByCodeError(String code, int errorCode, String errText) {
        LogUtil.i(TAG, "payByCodeError()");
        hideProgressDialog();
        // Error code 10004 shows the server's text; any other code shows a generic failure
        // message.
        if (errorCode != 10004) {
            ToastUtils.show3("兑换失败");
        } else {
            ToastUtils.show3(errText);
        }
        TrackEvents.trackExchangeCodeClick(code, 0);
    }

    @Override
    public void onPlayMedia(MediaBean media) {
        LogUtil.i(TAG, "onPlayMedia() media=" + media);
        // A null media or empty content id sends no request and leaves the previous play state
        // unchanged.
        if (media == null) {
            return;
        }
        if (TextUtils.isEmpty(media.getContentId())) {
            return;
        }
        mPlayContentId = media.getContentId();
        mPlayContentType = media.getContentType();
        // Cached so that onAfreshUrl and loadPlayUrlSuccess can find this media again by id.
        mMediaMap.put(media.getContentId(), media);
        showProgressDialog();
        // The reply arrives in loadPlayUrlSuccess or loadPlayUrlError, and both hide the progress
        // dialog.
        getPresenter().getPlayUrl(albumId, mPlayContentId, mPlayContentType);
    }

    @Override
    public void onBuyAlbum() {
        // Purchase request coming from the catalogue fragment; it needs mAlbumInfo, as onClick
        // does.
        BuyCoursesActivity.start(this, String.valueOf(mAlbumInfo.getAlbumId()), mAlbumInfo.getAlbumType());
    }

    private void showEnterCodeDialog() {
        // A new layout and dialog are built on each call. An empty code only shows a hint. A real
        // code shows progress and goes to the presenter, whose reply arrives in payByCodeSuccess
        // or payByCodeError.
        CourseCodeLayout layout = new CourseCodeLayout(getActivity());
        layout.setOnCodeLayoutListener(new CourseCodeLayout.OnCodeLayoutListener() {
            @Override
            public void exchange(String code) {
                LogUtil.d(TAG, "exchange()");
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
        // Not cancelable, so it closes only through its close button, a successful exchange, a
        // configuration change or onDestroy.
        mCodeDialog = new ConfigurableDialog.DialogBuilder(this)
            .setContentView(layout)
            .setCancelable(false)
            .setWidth(DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dpToPx(this, 74))
            .setGravity(Gravity.CENTER).build();
        mCodeDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "onConfigurationChanged() " + newConfig.orientation);
        // A configuration change dismisses and clears the dialog; the code typed so far is lost.
        if (mCodeDialog != null && mCodeDialog.isShowing()) {
            mCodeDialog.dismiss();
            mCodeDialog = null;
        }
    }

    @Override
    public void onAfreshUrl(String contentId) {
        LogUtil.i(TAG, "onAfreshUrl() contentId=" + contentId);
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        // Only media already cached can be re-requested; onPlayMedia fetches a fresh URL for it.
        if (mMediaMap.containsKey(contentId)) {
            onPlayMedia(mMediaMap.get(contentId));
        }
    }

    @Override
    public void onPlayStart() {
        if (mMediasFragment != null) {
            // Passes the last requested content id to the catalogue once playback has actually
            // started.
            mMediasFragment.setPlayContentId(mPlayContentId);
        }
    }

    @Override
    public boolean onPlayNext() {
        if (mMediasFragment != null) {
            // The catalogue decides what plays next; false is returned when it is absent.
            return mMediasFragment.playNext();
        }
        return false;
    }

    @Override
    public void statusLayoutRetry(View view, StatusLayoutType type) {
        LogUtil.i(TAG, "statusLayoutRetry()");
        // Retrying repeats the first load with the same album id.
        initLazyData();
    }

    /**
     * Static launcher that puts the course id under ALBUM_ID; a null context starts nothing.
     */
    public static void openCourseVideoDetails(Context activity, final long courseId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ALBUM_ID, courseId);
        intent.setClass(activity, CourseVideoDetailsActivity.class);
        activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventNetStateChange(NetWorkStateEvent netstate) {
        if (mVideoLayout != null) {
            // Network state changes are passed to the player while the activity is registered.
            mVideoLayout.netStateChange(netstate.getNetState());
        }
    }
}
