/*
 * Abstract controller with no built-in UI: the gesture, loading, prompt and control-bar hooks are
 * empty, and subclasses supply their own views in initView, which init() calls with this
 * controller after super.init(). It still turns player state and mode changes into the same
 * numbered onEvent calls as BaseVodPlayController, starting and stopping the progress timer along
 * the way. The no-net and no-wifi hooks only record a layout state on the player, and back presses
 * are consumed only when leaving full screen.
 */
package com.quatevex.videoplayerlib.controller;

import android.content.Context;
import android.view.View;

import com.quatevex.videoplayerlib.constant.ConstantKeys;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.model.MediaItem;

public abstract class CustomPlayController extends BasePlayController{

	public CustomPlayController(Context context) {
		super(context);
	}

	/**
	 * Called once from init() with this controller as root; subclasses look up and wire their
	 * views here.
	 */
	public abstract void initView(View view);

	@Override
	public void showControlBar() {

	}

	@Override
	public void hideControlBar() {

	}

	@Override
	public void onShowVideoInfo(MediaItem mediaItem) {

	}

	@Override
	public void updateProgress() {
		// Only forwards the progress event; no view is updated here.
		onEvent(IVodVideoActionListener.VIDEO_ON_UPDATE_PROGRESS);
	}

	@Override
	public void showChangePosition(float deltaX, String seekTime, long newPosition, String totalTime, long totalTimeDuration) {

	}

	@Override
	public void hideChangePosition() {

	}

	@Override
	public void showChangeVolume(int newVolume) {

	}

	@Override
	public void hideChangeVolume() {

	}

	@Override
	public void showChangeBrightness(int newBrightness) {

	}

	@Override
	public void hideChangeBrightness() {

	}


	@Override
	public void showOrHideSharePop(boolean isShowShare, String urlPage) {

	}

	@Override
	public void setHasNextVideo(boolean hasNext) {}

	@Override
	public void setVideoCollectionState(boolean isCollection) {}

	@Override
	public void playEndShowEntryUi(int color) {

	}

	/**
	 * Always false, so this controller has no lock state.
	 */
	@Override
	public boolean isScreenLock() {
		return false;
	}

	@Override
	protected void init() {
		super.init();
		// Same order as BaseVodPlayController: base setup first, then the subclass views.
		initView(this);
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void dismissLoading() {

	}

	@Override
	public void showNoNetUi() {
		// Only the layout state is recorded; no prompt is drawn.
		mVideoPlayer.setPlayerLayoutState(ConstantKeys.ShowLayoutState.STATE_NO_NET_PAUSE);
	}

	@Override
	public void showNoWifiUi() {
		mVideoPlayer.setPlayerLayoutState(ConstantKeys.ShowLayoutState.STATE_NO_WIFI_PROMPT);
	}

	@Override
	public void showPlayerErrorUi() {

	}

	@Override
	public View getControllerView() {
		return this;
	}

	@Override
	public View getThumbView() {
		// No thumbnail view, so callers get null.
		return null;
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	public void onPlayStateChanged(int state, int what,int extra) {
		// Same event sequence as BaseVodPlayController.onPlayStateChanged, but without spinner,
		// control-bar or play-icon changes.
		if(state==ConstantKeys.CurrentState.STATE_PREPARED){//准备
			onStatePrepared();

		}else if(state==ConstantKeys.CurrentState.STATE_PREPARING){//准备中
			onEvent(IVodVideoActionListener.VIDEO_ON_PREPARE);
			if(mVideoPlayer.getPlayMode()==1002){//全屏
				onEvent(7);
			}else{
				onEvent(9);
			}

		}else if(state == ConstantKeys.CurrentState.STATE_PLAYING){//正在播放
			super.startUpdateProgressTimer();
			onEvent(IVodVideoActionListener.VIDEO_ON_RESUME);

		}else if(state==ConstantKeys.CurrentState.STATE_PAUSED){//暂停
			super.cancelUpdateProgressTimer();
			onEvent(IVodVideoActionListener.VIDEO_ON_PAUSE);

		}else if(state==ConstantKeys.CurrentState.STATE_COMPLETED){//播放完成
			cancelUpdateProgressTimer();
			onEvent(IVodVideoActionListener.VIDEO_ON_WILL_CHANGE_VIDEO);
			onEvent(IVodVideoActionListener.VIDEO_ON_COMPLETION);
			onEvent(6);

		}else if(state==ConstantKeys.CurrentState.STATE_ERROR){//错误
			// 以下错误码不发送错误事件
			if(what!=38 && extra!=-38 && what!=-38 && extra!=38 && extra!=-19){
				onEvent(IVodVideoActionListener.VIDEO_ON_ERROR);
			}
		}
	}

	@Override
	public void onPlayStateChanged(int state) {
		onPlayStateChanged(state, 0, 0);
	}

	@Override
	public void onPlayModeChanged(int playMode) {
		if(playMode==ConstantKeys.PlayMode.MODE_FULL_SCREEN){//全屏
			onEvent(7);

		}else if(playMode==ConstantKeys.PlayMode.MODE_TINY_SCREEN){//正常幕布
			onEvent(9);
			onEvent(8);
		}
	}

	private void onStatePrepared(){
		onEvent(IVodVideoActionListener.VIDEO_ON_START);
	}

	@Override
	public boolean onBackPress() {
		boolean result = false;
		// Outside full screen it returns false and sends no event, unlike BaseVodPlayController,
		// which sends VIDEO_SMALL_SCREEN_CLOSE.
		if(mVideoPlayer.isFullScreen()){
			result = true;
			mVideoPlayer.exitFullScreen();
		}
		return result;
	}
}
