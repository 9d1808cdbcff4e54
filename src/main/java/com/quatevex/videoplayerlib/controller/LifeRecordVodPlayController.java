/*
 * Drives the on-screen controls of a video player. It binds the widgets of one layout and turns
 * player-state and play-mode callbacks into visibility changes, icons and numbered onEvent calls.
 * In the other direction, it turns clicks, seek-bar drags and gesture callbacks into calls on
 * mVideoPlayer. init() must run before the methods that touch those widgets, because initView()
 * binds them there. The control bar and the thin bottom progress bar swap places, tracked in
 * isShowingControlBar and combined with isHideBottomLayout. The seek, volume and brightness
 * dialogs are built on first use and then reused, and the mute state is kept in two tags on the
 * mute view rather than in fields.
 */
package com.quatevex.videoplayerlib.controller;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quatevex.videoplayerlib.R;
import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.listener.IVodLifeRecordListener;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.model.MediaItem;
import com.quatevex.videoplayerlib.utils.DialogUtils;
import com.quatevex.videoplayerlib.utils.NetworkUtils;
import com.quatevex.videoplayerlib.utils.TimeUtils;

/**
 * Registered as the click listener for each clickable widget in initView, so onClick dispatches on
 * the view id.
 */
public class LifeRecordVodPlayController extends BasePlayController implements View.OnClickListener {

    /**
     * Log tag used only by the retry-click log line in onClick.
     */
    private final String TAG = "PlayController";
    /**
     * Copied into the inherited mTimeHideDelay by the constructor; it is the only value this class
     * gives that delay.
     */
    private static final int MAX_DELAY_TIME = 3000;

    private ImageView mVideoThumb;
    private View mVoiceLayout;
    private View mMoreLayout;
    private ImageView mVoiceIcon;
    private View mSoundMoreLayout;

    private ImageView mBottomScreenBtn;
    private View mBackBtn;
    private ImageView mCenterPlayBtn;
    private LinearLayout mBottomControlLayout;
    private ProgressBar mCenterLoading;
    private RelativeLayout mRlPrompt;
    private TextView mPromptRetry;
    private TextView mPromptStr;
    private ImageView mPromptBack;
    private SeekBar mBottomSeek;
    private ProgressBar mBottomProgress;
    private TextView mBottomCurrTime;
    private TextView mBottomTotalTime;

    //拖动进度弹窗
    private Dialog mProgressDialog;
    private ProgressBar mDialogProgressBar;
    private TextView mDialogSeekTime;
    private TextView mDialogTotalTime;
    private ImageView mDialogIcon;

    //音量弹窗
    private Dialog mVolumeDialog;
    private ProgressBar mDialogVolumeProgressBar;
    private ImageView mDialogVolumeImageView;
    private TextView mDialogVolumeTextView;

    //亮度弹窗
    private Dialog mBrightnessDialog;
    private ProgressBar mDialogBrightnessProgressBar;
    private TextView mDialogBrightnessTextView;

    /**
     * When true, the close and prompt back buttons only raise their listener call or event and
     * leave the play mode as it is.
     */
    private boolean isNotNeedExitFullScreen;

    /**
     * Chooses what updataUIWhenCompletion shows when playback ends: thumbnail plus play button, or
     * neither.
     */
    private boolean isShowPlayAndThumbWhenCompletion;
    /**
     * True between showControlBar and hideControlBar; setHideBottomLayout and the paused branch
     * read it so they do not redo a bar that is already up.
     */
    private boolean isShowingControlBar;

    public LifeRecordVodPlayController(Context context) {
        super(context);
        isCanChangePosition = true;
        mTimeHideDelay = MAX_DELAY_TIME;
    }

    /**
     * Optional; every use is null-checked, so the close and more clicks still work without it.
     */
    private IVodLifeRecordListener mLifeRecordListener;

    public void setIVodLifeRecordListener(IVodLifeRecordListener listener) {
        this.mLifeRecordListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_player_controller_liferecord;
    }

    /**
     * Shown by playEndShowEntryUi; hidden on prepare, on play and by its own retry click.
     */
    private LinearLayout mCenterRetryLayout;
    private TextView mRetryPlay;


    /**
     * Read in onStatePrepared, which uses INVISIBLE, while setHideMore uses GONE, so the two paths
     * differ in whether the layout keeps its space.
     */
    private boolean hideMore = false;

    /**
     * When true, neither the bottom control layout nor the thin progress bar is shown, whichever
     * bar state is active.
     */
    private boolean isHideBottomLayout;

    /**
     * Runs from init after super.init(). It binds the widgets and routes the clickable ones to
     * onClick, while the seek bar gets its own listener.
     */
    private void initView() {
        mMoreLayout = findViewById(R.id.layout_more);
        mVoiceIcon = (ImageView) findViewById(R.id.icon_mute);
        mVoiceLayout = findViewById(R.id.layout_mute);
        mSoundMoreLayout = findViewById(R.id.ll_sound_more_layout);

        mBottomScreenBtn = (ImageView) findViewById(R.id.iv_player_fullscreen);
        mBackBtn = findViewById(R.id.layout_close);
        mCenterPlayBtn = (ImageView) findViewById(R.id.iv_player_start);
        mBottomControlLayout = (LinearLayout) findViewById(R.id.ll_player_layout_bottom);
        mCenterLoading = (ProgressBar) findViewById(R.id.pb_player_loading);
        mVideoThumb = (ImageView) findViewById(R.id.iv_player_thumb);
        mRlPrompt = (RelativeLayout) findViewById(R.id.rl_player_prompt);
        mPromptRetry = (TextView) findViewById(R.id.tv_player_prompt_retry);
        mPromptStr = (TextView) findViewById(R.id.tv_player_prompt_str);
        mPromptBack = (ImageView) findViewById(R.id.iv_player_prompt_back);
        mBottomSeek = (SeekBar) findViewById(R.id.sb_player_bottom_seek_progress);
        mBottomProgress = (ProgressBar) findViewById(R.id.pb_player_bottom_progress);
        mBottomCurrTime = (TextView) findViewById(R.id.tv_player_current);
        mBottomTotalTime = (TextView) findViewById(R.id.tv_player_total);
        mCenterRetryLayout = (LinearLayout) findViewById(R.id.ll_player_cent_retry_share);
        mRetryPlay = (TextView) findViewById(R.id.tv_player_retry_play);

        mRetryPlay.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        mVoiceLayout.setOnClickListener(this);

        mBottomScreenBtn.setOnClickListener(this);
        mCenterPlayBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mPromptRetry.setOnClickListener(this);
        mPromptBack.setOnClickListener(this);
        mBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the auto-hide timer so the bar stays up while the user drags.
                cancelControlBarMsg();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A paused player is restarted first, so releasing the thumb resumes playback as
                // well as seeking.
                if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
                    mVideoPlayer.restart();
                }
                // The seek bar works in percent: a duration of 200000 at progress 25 gives 200000
                // * 25 / 100 = 50000, in the player's own duration units.
                long position = (long) (mVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
                mVideoPlayer.seekTo(position);

                // Restarts the auto-hide timer that onStartTrackingTouch cancelled.
                restartControlBarMsg();
                onEvent(5);
            }
        });
    }

    /**
     * Handles STATE_PREPARED. It clears the loader and the retry entry, switches the center button
     * to the pause icon and applies hideMore to the sound and more layout.
     */
    private void onStatePrepared() {
        dismissLoading();
        onEvent(IVodVideoActionListener.VIDEO_ON_START);
        mCenterRetryLayout.setVisibility(GONE);
        mCenterPlayBtn.setImageResource(R.drawable.player_click_pause_selector);
        if (!hideMore) {
            mSoundMoreLayout.setVisibility(VISIBLE);
        } else {
            mSoundMoreLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the mute tag and icon in line with an outside volume change. For example, 0 gives the
     * mute icon and a false tag, so the next mute click goes to openSound. While the sound and
     * more layout is not visible, the call does nothing, the tag included.
     */
    public void updateVolumeChangeIconState(int volume) {
        if (mSoundMoreLayout.getVisibility() != VISIBLE) {
            return;
        }
        boolean isTurnOn = volume > 0;
        mVoiceLayout.setTag(isTurnOn);
        changSoundIconUi(isTurnOn);
    }


    /**
     * The null check lets this run before initView has bound the button.
     */
    public void setBottomScreenChangeState(boolean isShow) {
        if (mBottomScreenBtn != null) {
            mBottomScreenBtn.setVisibility(isShow ? VISIBLE : GONE);
        }
    }


    public void setNotNeedExitFullScreen(boolean isNotNeedExitFullScreen) {
        this.isNotNeedExitFullScreen = isNotNeedExitFullScreen;
    }

    public void setCenterPlayVisible(boolean isShow) {
        mCenterPlayBtn.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setShowPlayAndThumbWhenCompletion(boolean isShowPlayAndThumbWhenCompletion) {
        this.isShowPlayAndThumbWhenCompletion = isShowPlayAndThumbWhenCompletion;
    }

    /**
     * End-of-play UI; it also zeroes both progress values of the thin bar.
     */
    private void updataUIWhenCompletion() {
        if (isShowPlayAndThumbWhenCompletion) {
            mVideoThumb.setVisibility(VISIBLE);
            mCenterPlayBtn.setVisibility(VISIBLE);
            mCenterPlayBtn.setImageResource(R.drawable.player_click_play_selector);
        } else {
            mVideoThumb.setVisibility(GONE);
            mCenterPlayBtn.setVisibility(GONE);
        }
        mBottomProgress.setProgress(0);
        mBottomProgress.setSecondaryProgress(0);
    }

    /**
     * Maps each player state to UI and event changes; any state not tested here changes nothing.
     */
    @Override
    public void onPlayStateChanged(int playState, int playerType, int netType) {
        if (playState == ConstantKeys.CurrentState.STATE_PREPARED) {
            onStatePrepared();
        } else if (playState == ConstantKeys.CurrentState.STATE_PREPARING) {
            onEvent(IVodVideoActionListener.VIDEO_ON_PREPARE);
            // The event sent after VIDEO_ON_PREPARE is 7 when getPlayMode() returns 1002 and 9
            // otherwise, matching the numbers onPlayModeChanged sends.
            if (mVideoPlayer.getPlayMode() == 1002) {
                onEvent(7);
            } else {
                onEvent(9);
            }
            showLoading();
        } else if (playState == ConstantKeys.CurrentState.STATE_PLAYING) {
            // Playing starts both the progress timer and the auto-hide timer; the paused and
            // completed branches cancel both.
            startUpdateProgressTimer();
            restartControlBarMsg();
            mCenterRetryLayout.setVisibility(GONE);
            mCenterPlayBtn.setImageResource(R.drawable.player_click_pause_selector);
            onEvent(IVodVideoActionListener.VIDEO_ON_RESUME);
        } else if (playState == ConstantKeys.CurrentState.STATE_PAUSED) {
            onEvent(IVodVideoActionListener.VIDEO_ON_PAUSE);
            cancelUpdateProgressTimer();
            cancelControlBarMsg();
            mCenterPlayBtn.setImageResource(R.drawable.player_click_play_selector);
            // The bar is shown on pause only if it is hidden. updateProgress then refreshes it
            // once, because the progress timer has just been cancelled.
            if (!isShowingControlBar) {
                showControlBar();
                updateProgress();
            }
        } else if (playState == ConstantKeys.CurrentState.STATE_COMPLETED) {
            // The bar is hidden and the timers cancelled before the completion events, so no later
            // tick or auto-hide runs after updataUIWhenCompletion.
            hideControlBar();
            cancelUpdateProgressTimer();
            cancelControlBarMsg();
            onEvent(IVodVideoActionListener.VIDEO_ON_WILL_CHANGE_VIDEO);
            onEvent(IVodVideoActionListener.VIDEO_ON_COMPLETION);
            onEvent(6);
            updataUIWhenCompletion();
        } else if (playState == ConstantKeys.CurrentState.STATE_ERROR) {
            // error codes ±38 and -19 do not show the error UI
            if (playerType != 38 && netType != -38 && playerType != -38 && netType != 38 && netType != -19) {
                onEvent(IVodVideoActionListener.VIDEO_ON_ERROR);
            }
            // The loader is cleared for every error, whether the event was filtered or not.
            dismissLoading();
        }
    }


    /**
     * Passes 0 for both codes, so an error reported through this overload always raises
     * VIDEO_ON_ERROR.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        onPlayStateChanged(playState, 0, 0);

    }

    /**
     * Only full screen and tiny screen are handled. The prompt back button follows the mode only
     * while the prompt layout is visible.
     */
    @Override
    public void onPlayModeChanged(int playMode) {
        if (playMode == ConstantKeys.PlayMode.MODE_FULL_SCREEN) {
            onEvent(7);
            mBackBtn.setVisibility(VISIBLE);
            if (mRlPrompt.getVisibility() == VISIBLE) {
                mPromptBack.setVisibility(VISIBLE);
            }
        } else if (playMode == ConstantKeys.PlayMode.MODE_TINY_SCREEN) {
            onEvent(9);
            onEvent(8);
            mBackBtn.setVisibility(GONE);
            if (mRlPrompt.getVisibility() == VISIBLE) {
                mPromptBack.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        initView();
    }

    /**
     * Reads position, duration and buffer percent and writes them to both the seek bar and the
     * thin bar, so whichever is shown is current. For example, position 30000 of 120000 gives
     * 30000 * 100 / 120000 = 25. A duration of zero or less gives 0 instead of dividing.
     */
    @Override
    public void updateProgress() {
        onEvent(IVodVideoActionListener.VIDEO_ON_UPDATE_PROGRESS);
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();
        int bufferPercentage = mVideoPlayer.getBufferPercentage();
        mBottomSeek.setSecondaryProgress(bufferPercentage);
        int progress = duration <= 0 ? 0 : (int) (position * 100f / duration);
        mBottomSeek.setProgress(progress);
        mBottomCurrTime.setText(TimeUtils.formatTime(position));
        mBottomTotalTime.setText(TimeUtils.formatTime(duration));
        mBottomProgress.setProgress(progress);
        mBottomProgress.setSecondaryProgress(bufferPercentage);
    }

    /**
     * The dialog and its views are built on the first call and reused; later calls only update the
     * text, bar and icon.
     */
    @Override
    public void showChangePosition(float deltaX, String seekCurrentTime, long seekCurrentPosition, String seekTotalTime, long seekTotalPosition) {
        if (mProgressDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_player_progress, null);
            mDialogProgressBar = ((ProgressBar) dialogView.findViewById(R.id.pb_player_duration_progressbar));
            mDialogSeekTime = (TextView) dialogView.findViewById(R.id.tv_player_current);
            mDialogTotalTime = (TextView) dialogView.findViewById(R.id.tv_player_duration);
            mDialogIcon = (ImageView) dialogView.findViewById(R.id.iv_player_duration_image_tip);
            mProgressDialog = DialogUtils.createDialog(getContext(), dialogView);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
        mDialogSeekTime.setText(seekCurrentTime);
        mDialogTotalTime.setText(" / " + seekTotalTime);
        // Long math, then a cast: 45000 of 180000 gives 4500000 / 180000 = 25. A total of zero or
        // less gives 0.
        int progress = seekTotalPosition <= 0 ? 0 : ((int) (seekCurrentPosition * 100 / seekTotalPosition));
        mDialogProgressBar.setProgress(progress);
        // A deltaX of zero counts as backward.
        if (deltaX > 0) {
            mDialogIcon.setBackgroundResource(R.drawable.ic_player_forward_icon);
        } else {
            mDialogIcon.setBackgroundResource(R.drawable.ic_player_backward_icon);
        }
    }

    @Override
    public void hideChangePosition() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showChangeVolume(int volume) {
        if (mVolumeDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_player_volume, null);
            mDialogVolumeImageView = ((ImageView) dialogView.findViewById(R.id.iv_player_volume_image_tip));
            mDialogVolumeTextView = (TextView) dialogView.findViewById(R.id.tv_player_volume);
            mDialogVolumeProgressBar = ((ProgressBar) dialogView.findViewById(R.id.pb_player_volume_progressbar));
            mVolumeDialog = DialogUtils.createDialog(getContext(), dialogView);
        }
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
        // The icon is chosen before clamping, so any value of 0 or less shows the closed-volume
        // icon.
        if (volume <= 0) {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.ic_player_close_volume);
        } else {
            mDialogVolumeImageView.setBackgroundResource(R.drawable.ic_player_add_volume);
        }
        // Clamped to 0..100 for the text and bar; for example, 130 shows 100%.
        if (volume > 100) {
            volume = 100;
        } else if (volume < 0) {
            volume = 0;
        }
        mDialogVolumeTextView.setText(volume + "%");
        mDialogVolumeProgressBar.setProgress(volume);
    }

    @Override
    public void hideChangeVolume() {
        if (mVolumeDialog != null) {
            mVolumeDialog.dismiss();
        }
    }

    /**
     * Same lazy dialog and 0..100 clamp as the volume dialog, without an icon: -5 shows 0%.
     */
    @Override
    public void showChangeBrightness(int brightness) {
        if (mBrightnessDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_player_brightness, null);
            mDialogBrightnessTextView = ((TextView) dialogView.findViewById(R.id.tv_player_brightness));
            mDialogBrightnessProgressBar = ((ProgressBar) dialogView.findViewById(R.id.pb_player_brightness_progressbar));
            mBrightnessDialog = DialogUtils.createDialog(getContext(), dialogView);
        }
        if (!mBrightnessDialog.isShowing()) {
            mBrightnessDialog.show();
        }
        if (brightness > 100) {
            brightness = 100;
        } else if (brightness < 0) {
            brightness = 0;
        }
        mDialogBrightnessTextView.setText(brightness + "%");
        mDialogBrightnessProgressBar.setProgress(brightness);
    }

    @Override
    public void hideChangeBrightness() {
        if (mBrightnessDialog != null) {
            mBrightnessDialog.dismiss();
        }
    }

    @Override
    public View getControllerView() {
        return this;
    }

    @Override
    public boolean isScreenLock() {
        // Always false, so this controller never reports a locked screen.
        return false;
    }

    /**
     * While the bar is showing, only the flag changes; showControlBar and hideControlBar apply it
     * at the next switch.
     */
    public void setHideBottomLayout(boolean hideBottomLayout) {
        isHideBottomLayout = hideBottomLayout;
        if (!isShowingControlBar) mBottomProgress.setVisibility(isHideBottomLayout ? GONE : VISIBLE);
    }

    /**
     * Shows the center button and the full bottom controls in place of the thin progress bar.
     */
    @Override
    public void showControlBar() {
        isShowingControlBar = true;
        mCenterPlayBtn.setVisibility(VISIBLE);
        mBottomProgress.setVisibility(GONE);
        mBottomControlLayout.setVisibility(isHideBottomLayout ? GONE : VISIBLE);
    }

    /**
     * Reverse of showControlBar; the thin bar returns unless isHideBottomLayout is set.
     */
    @Override
    public void hideControlBar() {
        isShowingControlBar = false;
        mCenterPlayBtn.setVisibility(GONE);
        mBottomControlLayout.setVisibility(GONE);
        mBottomProgress.setVisibility(isHideBottomLayout ? GONE : VISIBLE);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void showLoading() {
        // Visibility is only written when it would change; dismissLoading uses the same check.
        if (mCenterLoading.getVisibility() != VISIBLE) {
            mCenterLoading.setVisibility(VISIBLE);
        }
    }

    @Override
    public void dismissLoading() {
        if (mCenterLoading.getVisibility() == VISIBLE) {
            mCenterLoading.setVisibility(GONE);
        }
    }

    /**
     * Records STATE_NO_NET_PAUSE before showing the prompt. That state makes checkExceptionUi
     * block touches and makes a retry click raise VIDEO_ON_CLICK_NO_NET_RETRY.
     */
    @Override
    public void showNoNetUi() {
        mVideoPlayer.setPlayerLayoutState(ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE);
        mPromptStr.setText(getContext().getString(R.string.player_network_error));
        mPromptRetry.setText(getContext().getString(R.string.player_retry_refresh));
        mRlPrompt.setVisibility(VISIBLE);
        if (mVideoPlayer.getPlayMode() == 1002) {
            mPromptBack.setVisibility(VISIBLE);
        } else {
            mPromptBack.setVisibility(GONE);
        }
    }

    @Override
    public void showNoWifiUi() {
        // Sets the same STATE_NO_NET_PAUSE layout state as showNoNetUi, so this retry button also
        // takes the no-net branch of onClick.
        mVideoPlayer.setPlayerLayoutState(ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE);
        mPromptStr.setText(getContext().getString(R.string.player_current_no_wifi));
        mPromptRetry.setText(getContext().getString(R.string.player_video_play));
        mRlPrompt.setVisibility(VISIBLE);
        if (mVideoPlayer.getPlayMode() == 1002) {
            mPromptBack.setVisibility(VISIBLE);
        } else {
            mPromptBack.setVisibility(GONE);
        }
    }

    /**
     * Leaves the layout state unchanged. Unless a prompt layout state is already set, a retry
     * click falls through to the getPlayerState() checks in onClick.
     */
    @Override
    public void showPlayerErrorUi() {
        mPromptStr.setText(getContext().getString(R.string.player_inner_error));
        mPromptRetry.setText(getContext().getString(R.string.player_retry_refresh));
        mRlPrompt.setVisibility(VISIBLE);
        if (mVideoPlayer.getPlayMode() == 1002) {
            mPromptBack.setVisibility(VISIBLE);
        } else {
            mPromptBack.setVisibility(GONE);
        }
    }


    @Override
    public void onShowVideoInfo(MediaItem media) {

    }

    @Override
    public void setVideoCollectionState(boolean isCollection) {

    }

    @Override
    public void setHasNextVideo(boolean has) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When checkExceptionUi reports a blocked touch, it is returned as unhandled without
        // reaching the base gesture code.
        if (checkExceptionUi(v.getId(), event)) {
            return false;
        }
        return super.onTouch(v, event);
    }

    public void hidePromptUi() {
        mRlPrompt.setVisibility(GONE);
    }

    /**
     * True means block. During either prompt layout state, or while the player state is -1, every
     * view except the prompt back and retry buttons is blocked.
     */
    private boolean checkExceptionUi(int viewId, MotionEvent event) {
        if (getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE ||
                getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_WIFI_PROMPT ||
                getPlayerState() == -1) {
            if (viewId == R.id.iv_player_prompt_back ||
                    viewId == R.id.tv_player_prompt_retry) {
                return false;
            }
            return true;
        }
        return false;
    }


    @Override
    public void showOrHideSharePop(boolean isShow, String url) {

    }

    /**
     * Returns true only when it left full screen, telling the caller the back press was consumed.
     */
    @Override
    public boolean onBackPress() {
        boolean flag = false;
        if (mVideoPlayer.isFullScreen()) {
            flag = true;
            mVideoPlayer.exitFullScreen();
        }
        return flag;
    }

    @Override
    public View getThumbView() {
        return mVideoThumb;
    }

    /**
     * A url starting with "file" or "/" counts as local; anything else needs the network.
     */
    private boolean isNetSourcePlay(String url) {
        return !(url.startsWith("file") || url.startsWith("/"));
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_close) {
            if (mLifeRecordListener != null) {
                mLifeRecordListener.onClose();
            }
            if (!isNotNeedExitFullScreen) {
                onBackPress();
            }
        } else if (id == R.id.iv_player_start) {
            // A network source with no connection shows a toast and returns before any UI or
            // player change.
            if (isNetSourcePlay(mVideoPlayer.getPlayUrl()) && !NetworkUtils.isNetworkConnected(getContext())) {
                Toast.makeText(getContext(), "网络已断开，请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            // Hides the center button only when starting from a non-playing state; pausing keeps
            // it.
            if (mCenterPlayBtn.getVisibility() == VISIBLE) {
                if (!mVideoPlayer.isPlaying()) {
                    mCenterPlayBtn.setVisibility(GONE);
                }
            }
            if (mVideoThumb.getVisibility() == VISIBLE) {
                mVideoThumb.setVisibility(GONE);
            }
            // Playing pauses; paused or completed restarts; idle starts; any other state leaves
            // the player alone.
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            } else {
                if (mVideoPlayer.isPaused() || mVideoPlayer.isCompleted()) {
                    mVideoPlayer.restart();
                } else if (mVideoPlayer.isIdle()) {
                    mVideoPlayer.start();
                }
            }
        } else if (id == R.id.iv_player_fullscreen) {
            if (mVideoPlayer.isFullScreen()) {
                mVideoPlayer.exitFullScreen();
            } else {
                mVideoPlayer.enterVerticalFullScreen();
            }
        } else if (id == R.id.tv_player_prompt_retry) {
            Log.i(TAG, "onClick() getPlayerState=" + getPlayerState() + " getPlayerLayoutState=" + getPlayerLayoutState());
            // The layout prompt states are checked before the player state, and player states -1
            // and 0 both raise VIDEO_ON_CLICK_ERROR.
            if (getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE) {
                onEvent(IVodVideoActionListener.VIDEO_ON_CLICK_NO_NET_RETRY);
            } else if (getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_WIFI_PROMPT) {
                onEvent(IVodVideoActionListener.VIDEO_ON_WIFI_PROMPT_SURE);
            } else if (getPlayerState() == -1) {
                onEvent(IVodVideoActionListener.VIDEO_ON_CLICK_ERROR);
            } else if (getPlayerState() == 0) {
                onEvent(IVodVideoActionListener.VIDEO_ON_CLICK_ERROR);
            }
        } else if (id == R.id.iv_player_prompt_back) {
            onEvent(IVodVideoActionListener.VIDEO_ON_PROMPT_UI_BACK);
            if (!isNotNeedExitFullScreen) {
                onBackPress();
            }
        } else if (id == R.id.layout_mute) {
            soundSwitch(v);
        } else if (id == R.id.layout_more) {
            if (mLifeRecordListener != null) {
                mLifeRecordListener.onClickMore();
            }
        } else if (id == R.id.tv_player_retry_play) {
            mCenterRetryLayout.setVisibility(GONE);
            if (mVideoPlayer.isCompleted()) {
                mVideoPlayer.restart();
            }
        }
    }

    /**
     * The view tag holds whether sound is on, and a missing tag counts as on, so the first click
     * mutes. The tag and icon flip afterwards even when openSound had nothing to restore.
     */
    private void soundSwitch(View v) {
        boolean isCloseVoice = true;
        Object tag = v.getTag();
        if (tag != null) {
            isCloseVoice = (boolean) tag;
        }
        if (isCloseVoice) {
            closeSound(v);
        } else {
            openSound(v);
        }
        v.setTag(!isCloseVoice);
        changSoundIconUi(!isCloseVoice);
    }

    /**
     * Restores the volume saved by closeSound under R.id.curr_player_voice. With nothing saved it
     * returns without change; a tag that is not an Integer is caught and printed.
     */
    private void openSound(View v) {
        Object tag = v.getTag(R.id.curr_player_voice);
        if (tag == null) {
            return;
        }
        try {
            int currVolume = (int) tag;
            mVideoPlayer.setVolume(currVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the current volume before muting so openSound can restore it: 60 is stored, the player
     * is set to 0, and the next unmute sets 60 again.
     */
    private void closeSound(View v) {
        v.setTag(R.id.curr_player_voice, mVideoPlayer.getVolume());
        mVideoPlayer.setVolume(0);
    }


    private void changSoundIconUi(boolean isTurnOn) {
        if (!isTurnOn) {
            mVoiceIcon.setBackgroundResource(R.drawable.ic_player_video_mute);
        } else {
            mVoiceIcon.setBackgroundResource(R.drawable.ic_player_video_volume);
        }
    }


    /**
     * Needs initView to have run; before that the call changes nothing, not even the stored flag.
     */
    public void setHideMore(boolean hideMore) {
        if (mSoundMoreLayout == null) return;
        this.hideMore = hideMore;
        mSoundMoreLayout.setVisibility(hideMore ? GONE : VISIBLE);
    }

    @Override
    public void playEndShowEntryUi(int color) {
        mCenterRetryLayout.setVisibility(VISIBLE);
        // color is a color resource id, resolved through the resources before it is applied.
        mCenterRetryLayout.setBackgroundColor(getContext().getResources().getColor(color));
    }
}
