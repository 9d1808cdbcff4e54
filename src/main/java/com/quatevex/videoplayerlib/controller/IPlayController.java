/*
 * Contract between the player view and its controller. The player pushes state and mode changes,
 * gesture values, media info and network prompts into the controller, and it asks for the layout
 * id, views, states, lock state and back-press handling. setVideoPlayerView links the two, and
 * onEvent carries the numbered internal events that the controllers send.
 */
package com.quatevex.videoplayerlib.controller;

import android.view.View;

import com.quatevex.videoplayerlib.model.MediaItem;
import com.quatevex.videoplayerlib.view.IPlayerView;

public interface IPlayController {

	int getLayoutId();

	/* 播放相关事件**/

	void onShowVideoInfo(MediaItem mVideoInfo);

	/**播放完成展示入口UI*/
	void playEndShowEntryUi(int color);

	/**显示网络异常的重试界面*/
	void showNoNetUi();

	/**非wifi下显示提示界面*/
	void showNoWifiUi();

	/**内部错误*/
	void showPlayerErrorUi();

	/**更新进度*/
	void updateProgress();

	/*播放state*/

	void onPlayStateChanged(int playState, int what,int extra);

	/**
	 * Both controllers forward this to the three-argument form with what and extra set to 0.
	 */
	void onPlayStateChanged(int playState);

	void onPlayModeChanged(int playMode);

	int getPlayerState();

	int getPlayerLayoutState();


	/* 播放滑动手势操作**/

	/**滑动改变进度 */
	void showChangePosition(float deltaX, String seekTime, long newPosition,
                            String totalTime, long totalTimeDuration);

	void hideChangePosition();

	/**滑动改变音量*/
	void showChangeVolume(int newVolume);

	void hideChangeVolume();

	/**滑动改变亮度*/
	void showChangeBrightness(int brightness);

	void hideChangeBrightness();


	/**
	 * 设置根播放器
	 */
	void setVideoPlayerView(IPlayerView videoPlayer);

	View getControllerView();

	View getThumbView();

	/**
	 * Returns whether the press was consumed; both controllers return true only when they leave
	 * full screen.
	 */
	boolean onBackPress();


	/******UI*******/

	void showLoading();

	void dismissLoading();

	/**显示控制栏*/
	void showControlBar();

	/**隐藏控制栏*/
	void hideControlBar();

	/**是否锁屏*/
	boolean isScreenLock();

	/**显示或隐藏分享界面*/
	void showOrHideSharePop(boolean isShow, String shareText);

	/**设置是否有下一集*/
	void setHasNextVideo(boolean hasVideo);

	/**设置视频收藏状态*/
	void setVideoCollectionState(boolean isCollection);

	/****内部事件******/

	void onEvent(int event);

	void destroy();


}
