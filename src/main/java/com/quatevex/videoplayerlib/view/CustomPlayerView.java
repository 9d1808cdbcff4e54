/*
 * Wraps the base player view with a DefaultPlayPresenter for playback and a CustomPlayController
 * for the caller's own UI, both created or received by one of the initPlayer overloads. Seeking,
 * pausing, speed, duration and position calls go to the presenter, while prompt screens and the
 * thumbnail come from the controller. start refuses to play a network source while the device is
 * offline and can enter vertical full screen first. initPlayer must run before seekTo, pause,
 * getSpeed, setSpeed, getDuration, getCurrentPosition or getThumbView, since those use the fields
 * without a null check; onDestroy clears both fields again.
 */
package com.quatevex.videoplayerlib.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.controller.CustomPlayController;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.presenter.DefaultPlayPresenter;
import com.quatevex.videoplayerlib.utils.NetworkUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 可以定制UI控制器
 */
public class CustomPlayerView extends BasePlayerView {

    /**
     * Playback presenter; null until initPlayer runs and again after onDestroy.
     */
    private DefaultPlayPresenter mVodPlayPresenter;
    /**
     * UI controller, either the anonymous one built from a layout id or one passed in by the
     * caller.
     */
    private CustomPlayController mRandomPlayController;
    /**
     * Defaults to true, so start enters vertical full screen unless this is turned off first.
     */
    private boolean isFullScreenWhenPlay = true;

    public CustomPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomPlayerView(Context context) {
        this(context, null);
    }

    public CustomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 传入定制的UI
     */
    public void initPlayer(final int layoutResId, final OnInitViewListener listener) {
        mVodPlayPresenter = new DefaultPlayPresenter(getContext());
        // The anonymous controller inflates layoutResId and hands the resulting view to the
        // listener so the caller can bind its own widgets; a null listener just skips that
        // binding.
        mRandomPlayController = new CustomPlayController(getContext()) {
            @Override
            public void initView(View view) {
                if (listener != null) {
                    listener.initCustomView(view);
                }
            }

            @Override
            public int getLayoutId() {
                return layoutResId;
            }
        };
        setPlayPresenter(mVodPlayPresenter);
        setPlayController(mRandomPlayController);
    }

    /**
     * 传入定制的UI
     */
    public void initPlayer(CustomPlayController controller) {
        // A null controller returns early and keeps whatever presenter and controller an earlier
        // initPlayer call installed.
        if (controller == null) {
            return;
        }
        mVodPlayPresenter = new DefaultPlayPresenter(getContext());
        mRandomPlayController = controller;
        setPlayPresenter(mVodPlayPresenter);
        setPlayController(mRandomPlayController);
    }

    /**
     * 开始播放时是否需要进入全屏
     */
    public void setFullScreenWhenPlay(boolean fullScreenWhenPlay) {
        isFullScreenWhenPlay = fullScreenWhenPlay;
    }

    @Override
    public void start() {
        // Only network URLs need a connection, because local paths play offline; when offline, a
        // toast is shown and neither full screen nor playback starts.
        if (isNetSourcePlay() && !NetworkUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            // Full screen is entered before super.start, so playback begins in the full-screen
            // layout.
            if (isFullScreenWhenPlay) {
                enterVerticalFullScreen();
            }
            super.start();
        }
    }

    public void setIVodVideoActionListener(IVodVideoActionListener listener) {
        super.setIVideoActionListener(listener);
    }

    /**
     * Does nothing before initPlayer or after onDestroy; it does not touch mCurrentState here.
     */
    public void stop() {
        if (mVodPlayPresenter != null) {
            mVodPlayPresenter.stop();
        }
    }

    /**
     * Receives the view inflated from the layout id given to initPlayer.
     */
    public interface OnInitViewListener {
        void initCustomView(View view);
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        super.onPrepared(mp);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        super.onCompletion(mp);
    }

    @Override
    public void onDestroy() {
        // The fields are cleared only after super.onDestroy has run, so the base teardown still
        // sees them; afterwards only the null-checked methods can be called until initPlayer runs
        // again.
        super.onDestroy();
        mVodPlayPresenter = null;
        mRandomPlayController = null;
    }

    @Override
    public float getSpeed(float speed) {
        return mVodPlayPresenter.getSpeed(speed);
    }

    @Override
    public void setSpeed(float speed) {
        mVodPlayPresenter.setSpeed(speed);
    }

    @Override
    public View getThumbView() {
        return mRandomPlayController.getThumbView();
    }

    @Override
    public void showNoNetUi() {
        if (mRandomPlayController != null) {
            mRandomPlayController.showNoNetUi();
        }
    }

    @Override
    public void showNoWifiUi() {
        if (mRandomPlayController != null) {
            mRandomPlayController.showNoWifiUi();
        }
    }

    @Override
    public void showPlayerErrorUi() {
        if (mRandomPlayController != null) {
            mRandomPlayController.showPlayerErrorUi();
        }
    }

    @Override
    public void hidePromptUi() {
    }

    @Override
    public void seekTo(long time) {
        mVodPlayPresenter.seekTo(time);
    }

    @Override
    public void pause() {
        // PLAYING becomes PAUSED and BUFFERING_PLAYING becomes BUFFERING_PAUSED, and the
        // controller is told each time; after the first branch the state is PAUSED, so the second
        // cannot also fire, and any other state is left untouched.
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING) {
            mVodPlayPresenter.pause();
            mCurrentState = ConstantKeys.CurrentState.STATE_PAUSED;
            mRandomPlayController.onPlayStateChanged(mCurrentState);
        }
        if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING) {
            mVodPlayPresenter.pause();
            mCurrentState = ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED;
            mRandomPlayController.onPlayStateChanged(mCurrentState);
        }
    }

    @Override
    public long getDuration() {
        return mVodPlayPresenter.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mVodPlayPresenter.getCurrentPosition();
    }

    @Override
    public void onEvent(int event) {
        // Event codes 7 and 8 register and unregister the base sensor listener; every event,
        // including these two, then reaches the base handler.
        switch (event) {
            case 7:
                super.registerSensorListener();
                break;
            case 8:
                super.unregisterSensorListener();
                break;
            default:
                break;
        }
        super.onEvent(event);
    }

    /**
     * 播放网络资源
     */
    private boolean isNetSourcePlay() {
        return !((getPlayUrl().startsWith("file")) || (getPlayUrl().startsWith("/")));
    }

}
