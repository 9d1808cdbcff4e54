/*
 * A video-on-demand player view built on BasePlayerView. init creates a DefaultPlayPresenter for
 * playback and an album or single-item controller for the on-screen UI, then hands both to the
 * base class. Public methods mostly forward to the controller or the presenter, with null guards
 * because onDestroy drops both; setUp and reInit rebuild them. start(position) stores a resume
 * point that onPrepared consumes, and onCompletion can raise a next-video event.
 */
package com.quatevex.videoplayerlib.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.controller.AlbumVodPlayController;
import com.quatevex.videoplayerlib.controller.BaseVodPlayController;
import com.quatevex.videoplayerlib.controller.SingleVodPlayController;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.model.MediaItem;
import com.quatevex.videoplayerlib.presenter.DefaultPlayPresenter;
import com.quatevex.videoplayerlib.utils.PlayerLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * desc:VOD播放器
 */
public class VodPlayerView extends BasePlayerView {

    /**
     * Picks the controller class in init and setMode. It is still VOD_ALBUM when the constructor
     * runs init, so a single-item controller needs setMode.
     */
    private int mMode = ConstantKeys.VodMode.VOD_ALBUM;
    private long mSkipToPosition;//准备完毕后跳转到的指定播放位置
    private DefaultPlayPresenter mVodPlayPresenter;
    private BaseVodPlayController mAlbumVodPlayController;
    /**
     * Set by setAutoNextVideo and read only in onCompletion.
     */
    private boolean isAutoNextVideo;

    public VodPlayerView(Context context) {
        this(context, null);
    }

    public VodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mVodPlayPresenter = new DefaultPlayPresenter(getContext());
        // Runs from the constructor and again from setUp or reInit after onDestroy. By then
        // setMode may have changed mMode, so a rebuilt controller matches it.
        if (mMode == ConstantKeys.VodMode.VOD_SINGLE)
            mAlbumVodPlayController = new SingleVodPlayController(getContext());
        else
            mAlbumVodPlayController = new AlbumVodPlayController(getContext());
        setPlayPresenter(mVodPlayPresenter);
        setPlayController(mAlbumVodPlayController);
    }

    //******************************************************************************
    //*************************************对外提供方法*************************************
    //******************************************************************************

    @Override
    public void setUp(MediaItem mMediaItem) {
        // If either part is missing, as after onDestroy, both are rebuilt before the base setup,
        // so a destroyed view can be reused by calling setUp again.
        if (mVodPlayPresenter == null || mAlbumVodPlayController == null) {
            init();
        }
        super.setUp(mMediaItem);
    }

    public void setMode(int mode) {
        // Passing the current mode does nothing, so the existing controller and its state are
        // kept.
        if (mode == mMode)
            return;
        mMode = mode;
        switch (mMode) {
            case ConstantKeys.VodMode.VOD_ALBUM:
                mAlbumVodPlayController = new AlbumVodPlayController(getContext());
                break;
            case ConstantKeys.VodMode.VOD_SINGLE:
                mAlbumVodPlayController = new SingleVodPlayController(getContext());
                break;
        }
        // Registered again even for a mode outside the two cases, in which case the existing
        // controller stays.
        setPlayController(mAlbumVodPlayController);
    }

    public void reInit() {//播放组件已被回收时重新初始化
        // Rebuilds only when both parts are gone, unlike setUp, which rebuilds when either is.
        if (mVodPlayPresenter == null && mAlbumVodPlayController == null)
            init();
    }

    public void setIVodVideoActionListener(IVodVideoActionListener mVideoActionListener) {
        super.setIVideoActionListener(mVideoActionListener);
    }

    public void setAutoNextVideo(boolean autoNextVideo) {
        isAutoNextVideo = autoNextVideo;
    }

    /**
     * @param position 跳转到指定位置开始播放视频
     */
    public void start(long position) {
        // The field is private. onPrepared seeks to it once and then clears it, so a later item,
        // including one after startNext, plays from its start.
        mSkipToPosition = position;
        start();
    }

    public boolean isScreenLock() {
        if (mAlbumVodPlayController != null)
            return mAlbumVodPlayController.isScreenLock();
        return false;
    }

    public void showOrHideSharePop(boolean isShow, final String shareData) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.showOrHideSharePop(isShow, shareData);
    }

    public void setVideoCollectionState(boolean isCollected) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.setVideoCollectionState(isCollected);
    }

    public void playEndShowEntryUi(final int color) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.playEndShowEntryUi(color);
    }

    public void setCollectionVisibility(final int visibility) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.setCollectionVisibility(visibility);
    }

    public void setShareVisibility(final int visibility) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.setShareVisibility(visibility);
    }

    public void setHasNextVideo(boolean hasNext) {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.setHasNextVideo(hasNext);
    }

    /**
     * Switches item without going through setUp: the controller shows the new item's info and the
     * presenter is set up with it. A null item is ignored.
     */
    public void startNext(final MediaItem mediaItem) {
        if (mediaItem == null)
            return;
        mCurrPlayItem = mediaItem;
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.onShowVideoInfo(mCurrPlayItem);
        if (mVodPlayPresenter != null)
            mVodPlayPresenter.setUp(mCurrPlayItem);
    }

    //******************************************************************************
    //*************************************重写父类方法*************************************
    //******************************************************************************


    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {//准备完毕,跳转到指定位置
        super.onPrepared(iMediaPlayer);
        // Only a positive stored position is sought; 0 means play from the start.
        if (mSkipToPosition > 0 && mVodPlayPresenter != null) {
            mVodPlayPresenter.seekTo(mSkipToPosition);
        }
        mSkipToPosition = 0;
    }


    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {//播放结束
        super.onCompletion(iMediaPlayer);
        // Only when setAutoNextVideo(true) was called. The view raises the event and does not pick
        // the next item itself.
        if (isAutoNextVideo) {
            onEvent(IVodVideoActionListener.VIDEO_ON_NEXTVIDEO);
        }
    }

    @Override
    public void onDestroy() {
        // Sent before super.onDestroy and before the fields are cleared, so the presenter and
        // controller are still set when the event goes out.
        onEvent(IVodVideoActionListener.VIDEO_ON_DESTROY);
        super.onDestroy();
        // Clearing both turns the guarded delegates below into no-ops and lets setUp or reInit
        // rebuild.
        mVodPlayPresenter = null;
        mAlbumVodPlayController = null;
    }

    @Override
    public float getSpeed(float speed) {
        // Returns 0 once destroyed; getDuration and getCurrentPosition do the same.
        if (mVodPlayPresenter != null)
            return mVodPlayPresenter.getSpeed(speed);
        return 0;
    }

    @Override
    public void setSpeed(float speed) {
        if (mVodPlayPresenter != null)
            mVodPlayPresenter.setSpeed(speed);
    }

    @Override
    public View getThumbView() {
        if (mAlbumVodPlayController == null)
            return null;
        return mAlbumVodPlayController.getThumbView();
    }

    @Override
    public void showNoNetUi() {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.showNoNetUi();
    }

    @Override
    public void showNoWifiUi() {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.showNoWifiUi();
    }

    @Override
    public void showPlayerErrorUi() {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.showPlayerErrorUi();
    }

    @Override
    public void hidePromptUi() {
        if (mAlbumVodPlayController != null)
            mAlbumVodPlayController.hidePromptUi();
    }

    /**
     * 调整时间
     *
     * @param msec 设置到指定时间点(毫秒)开始播放
     */
    @Override
    public void seekTo(long msec) {
        if (mVodPlayPresenter != null)
            mVodPlayPresenter.seekTo(msec);
    }

    @Override
    public void pause() {
        // These are two separate checks, but a state changed by the first no longer matches the
        // second, so at most one transition runs. Other states are left as they are, and the
        // controller is told so its UI follows.
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING) {
            mVodPlayPresenter.pause();
            mCurrentState = ConstantKeys.CurrentState.STATE_PAUSED;
            mAlbumVodPlayController.onPlayStateChanged(mCurrentState);
        }
        if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING) {
            mVodPlayPresenter.pause();
            mCurrentState = ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED;
            mAlbumVodPlayController.onPlayStateChanged(mCurrentState);
        }
    }

    @Override
    public long getDuration() {
        if (mVodPlayPresenter != null)
            return mVodPlayPresenter.getDuration();
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (mVodPlayPresenter != null)
            return mVodPlayPresenter.getCurrentPosition();
        return 0;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        PlayerLog.debug("Lifecycle onResume");
        // These run on lifecycle events only when this view has been added as an observer of a
        // Lifecycle.
        registerSensorListener();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        PlayerLog.debug("Lifecycle onPause");
        unregisterSensorListener();
    }

    public TextView getCenterHintView() {
        if (mAlbumVodPlayController == null)
            return null;
        return mAlbumVodPlayController.getCenterHintView();
    }

    public RelativeLayout getExtraContainer() {
        if (mAlbumVodPlayController == null)
            return null;
        return mAlbumVodPlayController.getExtraContainer();
    }

    public void pauseOnly() {//暂停但不通知控制器
        // Same transitions as pause but without onPlayStateChanged, so the controller keeps
        // showing the earlier state.
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING) {
            mVodPlayPresenter.pause();
            mCurrentState = ConstantKeys.CurrentState.STATE_PAUSED;
        }
        if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING) {
            mVodPlayPresenter.pause();
            mCurrentState = ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED;
        }
    }
}
