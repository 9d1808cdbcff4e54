/*
 * Abstract controller that ties a fixed layout's views to the player: the title, a bottom bar with
 * seek bar, play, fullscreen and time views, a thin bottom progress bar, a loading spinner, a lock
 * button and a prompt panel. Player callbacks such as onPlayStateChanged and onPlayModeChanged
 * change what is visible and forward numbered events through onEvent. Clicks and seek-bar drags
 * call back into mVideoPlayer. Two flags, isShowingControlBar and hasLockSrceen, decide what
 * showControlBar, hideControlBar, touch filtering and mode changes reveal. The seek, volume and
 * brightness dialogs are built on first use and then reused, and init() must run before any other
 * call because it looks up every view.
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quatevex.videoplayerlib.R;
import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.model.MediaItem;
import com.quatevex.videoplayerlib.utils.DialogUtils;
import com.quatevex.videoplayerlib.utils.TimeUtils;

public abstract class BaseVodPlayController extends BasePlayController implements View.OnClickListener {

	public static final String TAG = "BasePlayController";

	/** title */
	private TextView mTopVideoTitle;
	/** 底部控制栏 */
	private LinearLayout mBottomControlLayout;
	private ProgressBar mBottomProgress;
	private TextView mBottomCurrTime;
	private TextView mBottomTotalTime;
	private ImageView mBottomFullSmallBtn;
	private SeekBar mBottomSeek;
	private ImageView mBottomPlay;

	/** 加载样式 */
	private ProgressBar mCenterLoading;
	/** 视频缩略图 */
	private ImageView mVideoThumb;
	/** top--返回按钮、锁屏按钮 */
	private ImageView mTopBack, mLockBtn;
	/** 网络错误显示布局 */
	private RelativeLayout mRlPrompt;
	private ImageView mPromptBack;
	private TextView mPromptRetry;
	private TextView mPromptStr;
	/** dialog样式 */
	private Dialog mProgressDialog; // 滑动的progress
	private ProgressBar mDialogProgressBar;
	private TextView mDialogSeekTime;
	private TextView mDialogTotalTime;
	private ImageView mDialogIcon;
	private Dialog mVolumeDialog; // 音量dialog
	private TextView mDialogVolumeTextView;
	private ProgressBar mDialogVolumeProgressBar;
	private ImageView mDialogVolumeImageView;
	private Dialog mBrightnessDialog; // 亮度dialog
	private TextView mDialogBrightnessTextView;
	private ProgressBar mDialogBrightnessProgressBar;

	/** 正在播放提示 */
	private TextView mShowHint;
	/** 子类ui */
	private RelativeLayout mExtraContainer;
	/** 清晰度popupwin */
	private PopupWindow mClarityPopWindow;
	/**
	 * True after showControlBar and false after hideControlBar; read on pause and on entering full
	 * screen to decide which views to reveal.
	 */
	private boolean isShowingControlBar;
	/**
	 * Full-screen lock toggled by the lock button; while set in full screen, checkHasLock blocks
	 * touches on every view but the lock button, and show/hideControlBar leave the title and
	 * bottom bar alone.
	 */
	private boolean hasLockSrceen;

	public BaseVodPlayController(Context context) {
		super(context);
		isCanChangePosition = true;
	}

	/**
	 * Finds every view of the controller layout and registers this class as click listener for
	 * back, lock, play, fullscreen and both prompt buttons, so onClick can route by view id.
	 */
	private void initView() {
		mExtraContainer = (RelativeLayout) findViewById(R.id.rl_extra_container);
		mShowHint = (TextView) findViewById(R.id.tv_show_hint);
		mBottomControlLayout = findViewById(R.id.ll_player_layout_bottom);

		mTopBack = findViewById(R.id.iv_player_back_ic);
		mTopVideoTitle = findViewById(R.id.tv_player_title);
		mCenterLoading = findViewById(R.id.pb_player_loading);
		mVideoThumb = findViewById(R.id.iv_player_thumb);
		mLockBtn = findViewById(R.id.iv_player_lock_icon);
		mRlPrompt = findViewById(R.id.rl_player_prompt);
		mPromptRetry = findViewById(R.id.tv_player_prompt_retry);
		mPromptStr = findViewById(R.id.tv_player_prompt_str);
		mPromptBack = findViewById(R.id.iv_player_prompt_back);

		mBottomSeek = findViewById(R.id.sb_player_bottom_seek_progress);
		mBottomPlay = findViewById(R.id.iv_player_play_icon);
		mBottomProgress = findViewById(R.id.pb_player_bottom_progress);
		mBottomCurrTime = findViewById(R.id.tv_player_current);
		mBottomTotalTime = findViewById(R.id.tv_player_total);
		mBottomFullSmallBtn = findViewById(R.id.iv_player_fullscreen);

		mPromptRetry.setOnClickListener(this);
		mPromptBack.setOnClickListener(this);
		mLockBtn.setOnClickListener(this);
		mBottomPlay.setOnClickListener(this);
		mBottomFullSmallBtn.setOnClickListener(this);
		mTopBack.setOnClickListener(this);
		mBottomSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Paired with restartControlBarMsg in onStopTrackingTouch, so the control-bar
				// message stays cancelled for the whole drag.
				cancelControlBarMsg();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A paused or buffering-paused player is restarted before the seek, so releasing
				// the thumb also resumes playback.
				if(mVideoPlayer.isBufferingPaused()||mVideoPlayer.isPaused()){
					mVideoPlayer.restart();
				}
				// Seek-bar progress is taken as a 0–100 percentage of duration: duration 200000
				// with progress 25 gives 200000*25/100 = 50000.
				long seekPosition = (long) ((mVideoPlayer.getDuration() * seekBar.getProgress()) / 100f);
				mVideoPlayer.seekTo(seekPosition);
				restartControlBarMsg();
				onEvent(5);
			}
		});
	}

	@Override
	public void onPlayStateChanged(int state, int what, int extra) {
		Log.i(TAG,"onPlayStateChanged() currState=" + state + " what=" + what+ " extra=" + extra);
		// The play icon's selected state tracks playback: set on prepared and playing, cleared on
		// pause.
		if(state == ConstantKeys.CurrentState.STATE_PREPARED){ //准备
			dismissLoading();
			onEvent(IVodVideoActionListener.VIDEO_ON_START);
			mBottomPlay.setSelected(true);

		}else if(state==ConstantKeys.CurrentState.STATE_PREPARING){//准备中
			showLoading();
			onEvent(IVodVideoActionListener.VIDEO_ON_PREPARE);

			// Mode 1002 sends event 7 and any other mode sends event 9, the same pair
			// onPlayModeChanged sends for full and small screen.
			if(mVideoPlayer.getPlayMode()==1002){//全屏
				onEvent(7);
			}else{
				onEvent(9);
			}

		}else if(state == ConstantKeys.CurrentState.STATE_PLAYING){//正在播放
			onEvent(IVodVideoActionListener.VIDEO_ON_RESUME);
			// Playing starts the periodic progress timer and restarts the control-bar message; the
			// paused branch cancels both.
			startUpdateProgressTimer();
			restartControlBarMsg();
			mBottomPlay.setSelected(true);

		}else if(state==ConstantKeys.CurrentState.STATE_PAUSED){//暂停
			onEvent(IVodVideoActionListener.VIDEO_ON_PAUSE);
			cancelUpdateProgressTimer();
			cancelControlBarMsg();
			mBottomPlay.setSelected(false);
			// With the timer just cancelled, a hidden bar is shown and refreshed once by hand so
			// it shows the paused position.
			if (!isShowingControlBar) {
				showControlBar();
				updateProgress();
			}

		}else if(state==ConstantKeys.CurrentState.STATE_COMPLETED){//播放完成
			// Completion hides the bar and stops the timer, then sends the will-change, completion
			// and event 6 in that order.
			hideControlBar();
			cancelUpdateProgressTimer();
			onEvent(IVodVideoActionListener.VIDEO_ON_WILL_CHANGE_VIDEO);
			onEvent(IVodVideoActionListener.VIDEO_ON_COMPLETION);
			onEvent(6);

		}else if(state==ConstantKeys.CurrentState.STATE_ERROR){//错误
			// 以下错误码不发送错误事件
			if(what!=38 && extra!=-38 && what!=-38 && extra!=38 && extra!=-19){
				onEvent(IVodVideoActionListener.VIDEO_ON_ERROR);
			}
			dismissLoading();
		}
	}

	@Override
	public void onPlayStateChanged(int state) {
		// Forwards what and extra as 0, which passes the error filter, so a plain STATE_ERROR
		// always sends VIDEO_ON_ERROR.
		onPlayStateChanged(state,0,0);
	}

	@Override
	public void onPlayModeChanged(int mode) {
		// Entering full screen swaps in the shrink icon; title and lock button appear only if the
		// bar is showing, otherwise the top back button is hidden.
		if(mode==ConstantKeys.PlayMode.MODE_FULL_SCREEN){//全屏
			mBottomFullSmallBtn.setImageResource(R.drawable.ic_player_shrink);
			onEvent(7);
			if (isShowingControlBar) {
				mTopVideoTitle.setVisibility(VISIBLE);
				mLockBtn.setVisibility(VISIBLE);
			} else {
				mTopBack.setVisibility(GONE);
			}

		} else if(mode==ConstantKeys.PlayMode.MODE_TINY_SCREEN){//正常幕布
			// The small mode hides the lock button and title, shows the back button and sends
			// event 9 then event 8.
			mBottomFullSmallBtn.setImageResource(R.drawable.ic_player_enlarge);
			onEvent(9);
			onEvent(8);
			mLockBtn.setVisibility(GONE);
			mTopVideoTitle.setVisibility(GONE);
			mTopBack.setVisibility(VISIBLE);
		}
	}

	@Override
	protected void init() {
		super.init();
		// View lookup runs after super.init(); until initView has run every view field is null and
		// the other methods would fail on it.
		initView();
	}

	@Override
	public void onShowVideoInfo(MediaItem mediaItem) {
		// mediaItem must be non-null, since getTitle is called on it directly.
		mTopVideoTitle.setText(mediaItem.getTitle());
	}

	@Override
	public void updateProgress() {
		onEvent(IVodVideoActionListener.VIDEO_ON_UPDATE_PROGRESS);
		// Position, duration and buffer percent are read once and written to both the seek bar and
		// the thin bottom bar, so they agree whichever one is visible.
		long position = mVideoPlayer.getCurrentPosition();
		long duration = mVideoPlayer.getDuration();
		int percent = mVideoPlayer.getBufferPercentage();
		mBottomSeek.setSecondaryProgress(percent);
		// A duration of 0 or less yields 0 instead of a division by zero; position 30000 of
		// duration 120000 gives 25.
		int progress = duration <= 0 ? 0 : (int) (position * 100f / duration);
		mBottomSeek.setProgress(progress);
		mBottomCurrTime.setText(TimeUtils.formatTime(position));
		mBottomTotalTime.setText(TimeUtils.formatTime(duration));
		mBottomProgress.setProgress(progress);
		mBottomProgress.setSecondaryProgress(percent);
	}

	@Override
	public void showChangePosition(float deltaX, String seekTime, long newPosition,String totalTime, long totalTimeDuration) {
		// Inflated on the first call and kept in mProgressDialog; later calls reuse the dialog and
		// its cached child views.
		if (mProgressDialog == null) {
			View dialogView = LayoutInflater.from(getContext()) .inflate(R.layout.dialog_player_progress, null);
			mDialogProgressBar = dialogView.findViewById(R.id.pb_player_duration_progressbar);
			mDialogSeekTime = dialogView.findViewById(R.id.tv_player_current);
			mDialogTotalTime = dialogView.findViewById(R.id.tv_player_duration);
			mDialogIcon = dialogView .findViewById(R.id.iv_player_duration_image_tip);
			mProgressDialog = DialogUtils.createDialog(getContext(), dialogView);
		}
		// show() only when hidden, so repeated calls during one gesture just update the texts and
		// bar.
		if (!mProgressDialog.isShowing())mProgressDialog.show();
		mDialogSeekTime.setText(seekTime);
		mDialogTotalTime.setText(" / " + totalTime);
		// Long arithmetic: newPosition 45000 of totalTimeDuration 180000 gives 45000*100/180000 =
		// 25; a non-positive total gives 0.
		int progress = totalTimeDuration <= 0 ? 0: (int) (newPosition * 100L / totalTimeDuration);
		mDialogProgressBar.setProgress(progress);
		// Positive deltaX shows the forward icon. Zero or negative shows backward.
		if (deltaX > 0) {
			mDialogIcon .setBackgroundResource(R.drawable.ic_player_forward_icon);
		} else {
			mDialogIcon .setBackgroundResource(R.drawable.ic_player_backward_icon);
		}
	}

	@Override
	public void hideChangePosition() {
		// The null check covers a hide before any show, when the dialog has not been built.
		if (mProgressDialog != null)mProgressDialog.dismiss();

	}

	@Override
	public void showChangeVolume(int newVolume) {
		// Built lazily and reused, like the progress dialog.
		if (mVolumeDialog == null) {
			View dialogView = LayoutInflater.from(getContext()).inflate( R.layout.dialog_player_volume, null);
			mDialogVolumeImageView = dialogView .findViewById(R.id.iv_player_volume_image_tip);
			mDialogVolumeTextView = dialogView .findViewById(R.id.tv_player_volume);
			mDialogVolumeProgressBar = dialogView .findViewById(R.id.pb_player_volume_progressbar);
			mVolumeDialog = DialogUtils.createDialog(getContext(), dialogView);
		}
		if (!mVolumeDialog.isShowing())mVolumeDialog.show();
		// The icon is chosen from the unclamped value, so anything at or below 0 shows the
		// closed-volume icon.
		if (newVolume <= 0) {
			mDialogVolumeImageView .setBackgroundResource(R.drawable.ic_player_close_volume);

		} else {
			mDialogVolumeImageView .setBackgroundResource(R.drawable.ic_player_add_volume);
		}
		// Clamped to 0–100 for label and bar: 130 shows 100%, -5 shows 0%.
		if (newVolume > 100) {
			newVolume = 100;
		} else if (newVolume < 0) {
			newVolume = 0;
		}
		mDialogVolumeTextView.setText(newVolume + "%");
		mDialogVolumeProgressBar.setProgress(newVolume);

	}

	@Override
	public void hideChangeVolume() {
		if (mVolumeDialog != null) mVolumeDialog.dismiss();
	}

	@Override
	public void showChangeBrightness(int newBrightness) {
		if (mBrightnessDialog == null) {
			View dialogView = LayoutInflater.from(getContext()) .inflate(R.layout.dialog_player_brightness, null);
			mDialogBrightnessTextView = dialogView .findViewById(R.id.tv_player_brightness);
			mDialogBrightnessProgressBar = dialogView .findViewById(R.id.pb_player_brightness_progressbar);
			mBrightnessDialog = DialogUtils.createDialog(getContext(), dialogView);
		}
		if (!mBrightnessDialog.isShowing())mBrightnessDialog.show();
		// Same 0–100 clamp as volume, so 150 shows 100%.
		if (newBrightness > 100) {
			newBrightness = 100;
		} else if (newBrightness < 0) {
			newBrightness = 0;
		}
		mDialogBrightnessTextView.setText(newBrightness + "%");
		mDialogBrightnessProgressBar.setProgress(newBrightness);
	}

	@Override
	public void hideChangeBrightness() {
		if (mBrightnessDialog != null) mBrightnessDialog.dismiss();
	}

	@Override
	public void showControlBar() {
		isShowingControlBar = true;
		// In full screen the lock button always follows the bar, but title, back and bottom bar
		// follow it only when unlocked; the thin progress bar is hidden whenever the bottom bar is
		// shown.
		if (mVideoPlayer.isFullScreen()) {
			mLockBtn.setVisibility(VISIBLE);
			if (!hasLockSrceen) {
				mTopBack.setVisibility(VISIBLE);
				mTopVideoTitle.setVisibility(VISIBLE);
			mBottomControlLayout .setVisibility(VISIBLE);
			mBottomProgress.setVisibility(GONE);
			}
		} else {
			mBottomControlLayout.setVisibility(VISIBLE);
			mBottomProgress.setVisibility(GONE);
		}
	}

	@Override
	public void hideControlBar() {
		isShowingControlBar = false;
		// Mirror of showControlBar: when locked in full screen only the lock button is hidden, and
		// the thin progress bar takes the bottom bar's place otherwise.
		if (mVideoPlayer.isFullScreen()) {
			mLockBtn.setVisibility(GONE);
			if (!hasLockSrceen) {
				mTopBack.setVisibility(GONE);
				mTopVideoTitle.setVisibility(GONE);
				mBottomControlLayout.setVisibility(GONE);
				mBottomProgress.setVisibility(VISIBLE);
			}
		} else {
			mBottomControlLayout.setVisibility(GONE);
			mBottomProgress.setVisibility(VISIBLE);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public boolean isScreenLock() {
		return hasLockSrceen;
	}

	@Override
	public void showLoading() {
		// Visibility is written only when it actually changes, as in dismissLoading.
		if (mCenterLoading.getVisibility() != VISIBLE) mCenterLoading.setVisibility(VISIBLE);
	}

	@Override
	public void dismissLoading() {
		if (mCenterLoading.getVisibility() == VISIBLE) mCenterLoading.setVisibility(GONE);
	}

	/**
	 * 锁屏
	 */
	private void lockFullScreenView() {
		// 隐藏title bar
		mLockBtn.setSelected(true);
		// Hides every control including the thin progress bar, leaving only the lock button on
		// screen.
		mTopBack.setVisibility(GONE);
		mTopVideoTitle.setVisibility(GONE);
		mBottomControlLayout.setVisibility(View.GONE);
		mBottomProgress.setVisibility(View.GONE);

	}

	/**
	 * 解锁屏幕
	 */
	private void unLockFullScreenView() {
		mLockBtn.setSelected(false);
		mTopBack.setVisibility(View.GONE);
		mTopVideoTitle.setVisibility(View.GONE);
		mBottomControlLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing outside full screen; isShowHint decides whether the lock or unlock event is
	 * sent before the views are updated.
	 */
	private void checkLockStateRefreshUi(boolean isShowHint) {
		if (mVideoPlayer.isFullScreen()) {
			if (hasLockSrceen) {
				if (isShowHint) {
					onEvent(IVodVideoActionListener.VIDEO_ON_LOCK);
				}
				lockFullScreenView();
			} else {
				if (isShowHint) {
					onEvent(IVodVideoActionListener.VIDEO_ON_UNLOCK);
				}
				unLockFullScreenView();
				cancelControlBarMsg();
				restartControlBarMsg();
			}
		}
	}

	/**
	 * 展示网络异常UI
	 */
	@Override
	public void showNoNetUi() {
		// Stores the no-net layout state that checkExceptionUi and onClick compare
		// getPlayerLayoutState() with.
		mVideoPlayer.setPlayerLayoutState(ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE);
		mPromptStr.setText(getContext().getString(R.string.player_network_error));
		mPromptRetry.setText(getContext().getString(R.string.player_retry_refresh));
		mRlPrompt.setVisibility(VISIBLE);
		mPromptBack .setVisibility(VISIBLE);
	}

	/**
	 * 展示非wifi的UI
	 */
	@Override
	public void showNoWifiUi() {
		mVideoPlayer.setPlayerLayoutState(ConstantKeys.ShowLayoutState.STATE_NO_WIFI_PROMPT);
		mPromptStr.setText(getContext().getString(R.string.player_current_no_wifi));
		mPromptRetry.setText(getContext().getString(R.string.player_video_play));
		mRlPrompt.setVisibility(VISIBLE);
		mPromptBack .setVisibility(VISIBLE);
	}

	/**
	 * 内部错误
	 */
	@Override
	public void showPlayerErrorUi() {
		// No layout state is set here, so checkExceptionUi blocks touches for this panel only
		// while getPlayerState() is -1.
		mPromptStr.setText(getContext().getString(R.string.player_inner_error));
		mPromptRetry.setText(getContext().getString(R.string.player_retry_refresh));
		mRlPrompt.setVisibility(VISIBLE);
		mPromptBack .setVisibility(VISIBLE);
	}

	/**
	 * 点击非wifi网络的播放按钮
	 */
	private void clickNoWifiPromptBtn() {
		// The prompt is hidden before the confirm event is sent; an exception from either is only
		// printed.
		try {
			hidePromptUi();
			onEvent(IVodVideoActionListener.VIDEO_ON_WIFI_PROMPT_SURE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 隐藏错误UI */
	public void hidePromptUi() {
		// mRlPrompt stays null until init(); the layout state resets to STATE_NO_PLAYER only when
		// the panel was actually hidden.
		if (mRlPrompt != null) {
			mRlPrompt.setVisibility(GONE);
			mVideoPlayer.setPlayerLayoutState(ConstantKeys.ShowLayoutState.STATE_NO_PLAYER);
		}
	}

	@Override
	public void showOrHideSharePop(boolean isShowShare,String urlPage) {

	}

	/** 播放完显示 重播显示的界面 */
	@Override
	public void playEndShowEntryUi(int color) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When either check matches, false is returned without calling super.onTouch, so the base
		// touch handling is skipped.
		if (checkExceptionUi(v.getId(), event))return false;
		if (checkHasLock(v.getId(), event)) return false;
		return super.onTouch(v, event);
	}

	// /////////////////checkUi是否拦截touch事件相关////////////////////////////////////////////

	private boolean checkExceptionUi(int viewId, MotionEvent event) {
		// While a network prompt is up or the player state is -1, every view except the prompt
		// back and retry buttons is blocked.
		if ((getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE)
				|| (getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_WIFI_PROMPT)
				|| getPlayerState() == -1) {
			return (viewId == R.id.iv_player_prompt_back)
					|| (viewId == R.id.tv_player_prompt_retry) ? false : true;
		}
		return false;
	}

	/**
	 * 全屏锁定后，拦截除开锁按钮外的所有触摸事件
	 */
	private boolean checkHasLock(int viewId, MotionEvent event) {
		// Outside full screen the lock flag has no effect on touches.
		if (mVideoPlayer.isFullScreen() && hasLockSrceen) {
			return viewId != R.id.iv_player_lock_icon;
		}
		return false;
	}

	protected void onRetryClick() {
		// Other states than 7 and -1 do nothing.
		if (getPlayerState() == 7) {// 在播放完成时，点击重试就相当于重新播放
			onEvent(2);
			onEvent(IVodVideoActionListener.VIDEO_ON_REPLAY);
		} else if (getPlayerState() == -1) {
			onEvent(IVodVideoActionListener.VIDEO_ON_CLICK_ERROR);
		}
	}

	@Override
	public boolean onBackPress() {
		// Returns true only when it consumed the press by leaving full screen; in small screen it
		// sends VIDEO_SMALL_SCREEN_CLOSE and returns false.
		boolean result = false;
		if (mVideoPlayer.isFullScreen()) {
			result = true;
			mVideoPlayer.exitFullScreen();
		} else {
			onEvent(IVodVideoActionListener.VIDEO_SMALL_SCREEN_CLOSE);
		}
		return result;
	}

	@Override
	public View getThumbView() {
		return mVideoThumb;
	}

	public TextView getCenterHintView() {
		return mShowHint;
	}

	public RelativeLayout getExtraContainer() {
		return mExtraContainer;
	}

	public boolean isShowSharePop() {
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_player_back_ic) {
			// The top back button goes through onBackPress, so in full screen it exits full screen
			// instead of closing.
			onBackPress();

		} else if (id == R.id.iv_player_play_icon) {
			Log.i(TAG, "iv_player_play_icon isPlaying=" + mVideoPlayer.isPlaying() + " isPaused="+ mVideoPlayer.isPaused());
			// In any state other than playing or paused, preparing for example, the tap does
			// nothing.
			if (mVideoPlayer.isPlaying()) {
				mVideoPlayer.pause();
				onEvent(3);

			} else if (mVideoPlayer.isPaused()) {
				mVideoPlayer.restart();
				onEvent(4);
			}
		}else if (id == R.id.iv_player_fullscreen) {
			if(mVideoPlayer.isFullScreen()){
				mVideoPlayer.exitFullScreen();
			}else{
				mVideoPlayer.enterFullScreen();
			}
		}else if (id == R.id.iv_player_lock_icon) {
			// The flag flips even outside full screen, where checkLockStateRefreshUi changes
			// nothing; the stored value takes effect in showControlBar and checkHasLock once full
			// screen is entered.
			hasLockSrceen = !hasLockSrceen;
			checkLockStateRefreshUi(true);

		} else if (id == R.id.tv_player_prompt_retry) {
			Log.i(TAG,"onClick() getPlayerState="+getPlayerState());
			// Layout state is checked before player state, so a no-net or no-wifi prompt wins over
			// an error state; player states -1 and 0 both send VIDEO_ON_CLICK_ERROR.
			if (getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE) {
				onEvent(IVodVideoActionListener.VIDEO_ON_CLICK_NO_NET_RETRY);
			} else if (getPlayerLayoutState() == ConstantKeys.ShowLayoutState.STATE_NO_WIFI_PROMPT) {
				clickNoWifiPromptBtn();
			} else if(getPlayerState() == -1){
				onEvent(IVodVideoActionListener.VIDEO_ON_CLICK_ERROR);
			}else if(getPlayerState() == 0){
                onEvent(IVodVideoActionListener.VIDEO_ON_CLICK_ERROR);
            }
		} else if (id == R.id.iv_player_prompt_back) {
			// The prompt-back event is sent first; onBackPress may then send
			// VIDEO_SMALL_SCREEN_CLOSE as a second event.
			onEvent(IVodVideoActionListener.VIDEO_ON_PROMPT_UI_BACK);
			onBackPress();
		}
	}

	@Override
	public View getControllerView() {
		return this;
	}

	/**
	 * Empty here, like the share, collection and next-video methods below; subclasses override
	 * them.
	 */
	@Override
	public void setVideoCollectionState(boolean isCollection) {

	}

	public void setShareVisibility(int visibility) {

	}

	/**
	 * 设置收藏布局是否显示设置
	 * @param visibility VISIBLE gone INVISIBLE 等
	 */
	public void setCollectionVisibility(int visibility) {

	}

	public String getShowSharePopText(){
		return "";
	}

	@Override
	public void setHasNextVideo(boolean hasNext) {

	}

}
