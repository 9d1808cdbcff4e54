/*
 * A self-contained player view that builds its DefaultPlayPresenter and
 * LifeRecordVodPlayController at construction and registers volume and network observers.
 * onDestroy unregisters those observers and clears the fields, and reInit rebuilds everything
 * afterwards. For network sources, network changes and resume events drive the prompt screens: a
 * switch to mobile data can pause playback and show the Wi-Fi prompt, Wi-Fi clears these prompts
 * and may start a deferred playback, and a lost connection shows the no-network screen after a
 * delay. The isErrorWhenStart flag links a start that the Wi-Fi prompt held back to the later
 * Wi-Fi or confirm event that resumes it.
 */
package com.quatevex.videoplayerlib.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.controller.LifeRecordVodPlayController;
import com.quatevex.videoplayerlib.listener.IShowNoWifiTipListener;
import com.quatevex.videoplayerlib.listener.IVodLifeRecordListener;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.presenter.DefaultPlayPresenter;
import com.quatevex.videoplayerlib.utils.NetworkUtils;
import com.quatevex.videoplayerlib.utils.PlayerNetChangeObserver;
import com.quatevex.videoplayerlib.utils.VolumeChangeObserver;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 有生命周期的视频播放器
 */
public class VodPlayerLifeRecordView extends BasePlayerView implements PlayerNetChangeObserver.PlayerNetChangeListener
        , VolumeChangeObserver.VolumeChangeListener {

    /**
     * Set at the end of onDestroy so the delayed no-network check does nothing once the view is
     * torn down.
     */
    private boolean isDestroy;
    private DefaultPlayPresenter mVodPlayPresenter;
    private LifeRecordVodPlayController mLifeRecordController;
    private PlayerNetChangeObserver mNetChangeObserver;
    private VolumeChangeObserver mVolumeChangeObserver;
    /**
     * Delay in milliseconds before a reported loss of network is acted on.
     */
    private long intervalNoNetTime = 3000;
    private boolean isFullScreenWhenPlay = true;
    /**
     * True when start showed the Wi-Fi prompt instead of playing; it is cleared when the prompt is
     * confirmed or when Wi-Fi arrives.
     */
    private boolean isErrorWhenStart;
    /**
     * When null, start never holds playback back, resume shows no prompt, and onNetChange treats
     * the prompt as wanted.
     */
    private IShowNoWifiTipListener mShowNoWifiTipListener;

    public VodPlayerLifeRecordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VodPlayerLifeRecordView(Context context) {
        this(context, null);
    }

    public VodPlayerLifeRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Also called by reInit, so it rebuilds the presenter and controller and registers fresh
     * observers.
     */
    private void init() {
        isDestroy = false;
        setNoNeedConfigChange(true);
        mVodPlayPresenter = new DefaultPlayPresenter(getContext());
        mLifeRecordController = new LifeRecordVodPlayController(getContext());
        setPlayPresenter(mVodPlayPresenter);
        setPlayController(mLifeRecordController);
        registerVolumeChange();
        registerNetChange();
    }

    public void setHideBottomLayout(boolean hideBottomLayout) {
        if (mLifeRecordController != null) {
            mLifeRecordController.setHideBottomLayout(hideBottomLayout);
        }
    }

    /**
     * 注册网络变化监听
     */
    private void registerNetChange() {
        mNetChangeObserver = new PlayerNetChangeObserver(getContext());
        mNetChangeObserver.setListener(this);
        mNetChangeObserver.register();
    }

    /**
     * 取消网络变化监听
     */
    private void unRegisterNetChange() {
        // The null check plus clearing the field makes unregistering happen once even if it is
        // called again.
        if (mNetChangeObserver != null) {
            mNetChangeObserver.unregister();
            mNetChangeObserver = null;
        }
    }

    /**
     * 注册音量变化监听
     */
    private void registerVolumeChange() {
        mVolumeChangeObserver = new VolumeChangeObserver(getContext());
        mVolumeChangeObserver.setListener(this);
        mVolumeChangeObserver.register();
    }

    /**
     * 取消音量变化监听
     */
    private void unRegisterVolumeChange() {
        // Same once-only pattern as the network observer.
        if (mVolumeChangeObserver != null) {
            mVolumeChangeObserver.unregister();
            mVolumeChangeObserver = null;
        }
    }

    public void setBottomScreenChangeState(boolean hideScreen) {
        if (mLifeRecordController != null) {
            mLifeRecordController.setBottomScreenChangeState(hideScreen);
        }
    }

    /**
     * 开始播放时是否需要进入全屏
     */
    public void setFullScreenWhenPlay(boolean fullScreenWhenPlay) {
        isFullScreenWhenPlay = fullScreenWhenPlay;
    }

    /**
     * 是否不需要自动退出全屏
     */
    public void setNotNeedAutoExitFullScreen(boolean notNeedAutoExit) {
        if (mLifeRecordController != null) {
            mLifeRecordController.setNotNeedExitFullScreen(notNeedAutoExit);
        }
    }

    @Override
    public void start() {
        // An offline network source only shows a toast. Otherwise full screen is entered first,
        // and then the Wi-Fi prompt may replace playback for a network source.
        if (isNetSourcePlay() && !NetworkUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            if (isFullScreenWhenPlay) {
                enterVerticalFullScreen();
            }
            // Playback is held back by setting isErrorWhenStart; onEvent or onNetChange later
            // resumes it.
            if (mShowNoWifiTipListener != null && isNetSourcePlay() && mShowNoWifiTipListener.showNoWifiTip()) {
                isErrorWhenStart = true;
                showNoWifiUi();
            } else {
                super.start();
            }
        }
    }

    /**
     * 重新初始化播放器
     */
    public void reInit() {
        // Both fields are null only after onDestroy, so this rebuilds a destroyed view and leaves
        // a live one alone.
        if (mVodPlayPresenter == null && mLifeRecordController == null) {//说明被回收了
            init();
        }
    }

    /**
     * 设置是否显示非WiFi提示的监听
     */
    public void setShowNoWifiTipListener(IShowNoWifiTipListener showNoWifiTipListener) {
        mShowNoWifiTipListener = showNoWifiTipListener;
    }

    public void setIVodVideoActionListener(IVodVideoActionListener listener) {
        super.setIVideoActionListener(listener);
    }

    public void setIVodLifeRecordListener(IVodLifeRecordListener listener) {
        if (mLifeRecordController != null) {
            mLifeRecordController.setIVodLifeRecordListener(listener);
        }
    }

    public void setHideMore(boolean hideMore) {
        if (mLifeRecordController != null) {
            mLifeRecordController.setHideMore(hideMore);
        }
    }

    public void setCenterPlayVisible(boolean visible) {
        if (mLifeRecordController != null) {
            mLifeRecordController.setCenterPlayVisible(visible);
        }
    }

    public void setShowPlayAndThumbWhenCompletion(boolean showPlayThumbPage) {
        if (mLifeRecordController != null) {
            mLifeRecordController.setShowPlayAndThumbWhenCompletion(showPlayThumbPage);
        }
    }

    public void playEndShowEntryUi(int color) {
        if (mLifeRecordController != null) {
            mLifeRecordController.playEndShowEntryUi(color);
        }
    }

    public void stop() {
        // Does nothing after onDestroy, because the presenter is null then.
        if (mVodPlayPresenter != null) {
            mVodPlayPresenter.stop();
        }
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
        // Observers are unregistered so no volume or network callbacks arrive after teardown, and
        // isDestroy is set so any pending no-network check returns early.
        super.onDestroy();
        unRegisterVolumeChange();
        unRegisterNetChange();
        mVodPlayPresenter = null;
        mLifeRecordController = null;
        isDestroy = true;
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
        return mLifeRecordController.getThumbView();
    }

    @Override
    public void showNoNetUi() {
        if (mLifeRecordController != null) {
            mLifeRecordController.showNoNetUi();
        }
    }

    @Override
    public void showNoWifiUi() {
        if (mLifeRecordController != null) {
            mLifeRecordController.showNoWifiUi();
        }
    }

    @Override
    public void showPlayerErrorUi() {
        if (mLifeRecordController != null) {
            mLifeRecordController.showPlayerErrorUi();
        }
    }

    @Override
    public void hidePromptUi() {
        // Also resets the layout state to STATE_NO_PLAYER, which stops the prompt-state checks in
        // onNetChange from matching; after onDestroy nothing happens.
        if (mLifeRecordController != null) {
            mLifeRecordController.hidePromptUi();
            setPlayerLayoutState(ConstantKeys.ShowLayoutState.STATE_NO_PLAYER);
        }
    }

    @Override
    public void seekTo(long time) {
        mVodPlayPresenter.seekTo(time);
    }

    @Override
    public void pause() {
        // Same state mapping as CustomPlayerView: at most one transition per call, and other
        // states are left as they are.
        if (mCurrentState == ConstantKeys.CurrentState.STATE_PLAYING) {
            mVodPlayPresenter.pause();
            mCurrentState = ConstantKeys.CurrentState.STATE_PAUSED;
            mLifeRecordController.onPlayStateChanged(mCurrentState);
        }
        if (mCurrentState == ConstantKeys.CurrentState.STATE_BUFFERING_PLAYING) {
            mVodPlayPresenter.pause();
            mCurrentState = ConstantKeys.CurrentState.STATE_BUFFERING_PAUSED;
            mLifeRecordController.onPlayStateChanged(mCurrentState);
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
    public void onEvent(int eventCode) {
        // Codes 7 and 8 toggle the base sensor listener; every code is also passed on to the base
        // handler at the end.
        switch (eventCode) {
            case 7:
                super.registerSensorListener();
                break;
            case 8:
                super.unregisterSensorListener();
                break;
            case IVodVideoActionListener.VIDEO_ON_WIFI_PROMPT_SURE://播放器重新尝试播放
                // When start was held back by the prompt, the state goes back to IDLE and the flag
                // is cleared once the user confirms.
                if (isErrorWhenStart) {
                    setCurrState(ConstantKeys.CurrentState.STATE_IDLE);
                    isErrorWhenStart = false;
                }
                break;
            case IVodVideoActionListener.VIDEO_ON_RESUME:
                // On resume, only a network source with a listener is checked; if the listener
                // wants the prompt, a playing video is paused and the prompt is shown.
                if (mShowNoWifiTipListener == null || !isNetSourcePlay()) {
                    break;
                }
                if (mShowNoWifiTipListener.showNoWifiTip()) {
                    if (isPlaying()) {
                        pause();
                    }
                    showNoWifiUi();
                }
                break;
            default:
                break;
        }
        super.onEvent(eventCode);
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Keeps the controller's volume icon in step with system volume changes; it is skipped
        // after onDestroy.
        if (mLifeRecordController != null) {
            mLifeRecordController.updateVolumeChangeIconState(volume);
        }
    }

    /**
     * 播放网络资源
     */
    private boolean isNetSourcePlay() {
        // Same rule as CustomPlayerView: URLs starting with "file" or "/" are local, and anything
        // else is a network source.
        return !((getPlayUrl().startsWith("file")) || (getPlayUrl().startsWith("/")));
    }


    @Override
    public void onNetChange(final int netState) {
        // Local sources and an idle player ignore network changes.
        if (!isNetSourcePlay()) {
            return;
        }
        if (isIdle()) {
            return;
        }
        // Without a listener the Wi-Fi prompt is always considered wanted.
        boolean showTip = true;
        if (mShowNoWifiTipListener != null) {
            showTip = mShowNoWifiTipListener.showNoWifiTip();
        }
        switch (netState) {
            case PlayerNetChangeObserver.TypeNetChange.TYPE_WIFI:
                // Wi-Fi acts only while the no-network pause or Wi-Fi prompt is showing: the state
                // becomes PAUSED and the prompt is hidden. If start was held back, the state is
                // forced to IDLE and super.start runs directly, skipping this class's own prompt
                // check.
                if (getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE
                        || getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_WIFI_PROMPT) {
                    setCurrState(ConstantKeys.CurrentState.STATE_PAUSED);
                    hidePromptUi();
                    if (isErrorWhenStart) {
                        setCurrState(ConstantKeys.CurrentState.STATE_IDLE);
                        super.start();
                        isErrorWhenStart = false;
                    }
                }
                break;
            case PlayerNetChangeObserver.TypeNetChange.TYPE_MOBILE:
                // When the prompt is wanted, a playing video is paused first; otherwise any
                // current prompt, such as the no-network screen, is hidden before the Wi-Fi prompt
                // is shown.
                if (showTip) {
                    if (isPlaying()) {
                        pause();
                        showNoWifiUi();
                    } else {
                        hidePromptUi();
                        showNoWifiUi();
                    }
                } else {
                    // When no prompt is wanted, only a no-network pause state is changed to
                    // PAUSED; the layout state is left as it is.
                    if (getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE) {
                        setCurrState(ConstantKeys.CurrentState.STATE_PAUSED);
                    }
                }
                break;
            case PlayerNetChangeObserver.TypeNetChange.TYPE_NO_NET:
                // 延迟确认网络仍然断开后再显示无网络界面
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 3000 ms delay the screen appears only if the view still
                        // exists, the network is still none and the player is not in error; for
                        // example, if the connection returns within that time, the check on the
                        // network type returns early.
                        if (isDestroy) {
                            return;
                        }
                        if (NetworkUtils.getNetworkType(getContext()) != NetworkUtils.NETWORK_NONE) {
                            return;
                        }
                        if (getCurrState() == ConstantKeys.CurrentState.STATE_ERROR) {
                            return;
                        }
                        // A playing video is paused before the no-network screen is shown; other
                        // states show the screen directly.
                        if (isPlaying()) {
                            pause();
                        }
                        showNoNetUi();
                    }
                }, intervalNoNetTime);
                break;
            default:
                break;
        }
    }
}
