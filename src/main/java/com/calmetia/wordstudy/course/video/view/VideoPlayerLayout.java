/*
 * Wraps a VodPlayerView and a cover image into a course video panel that plays a PlayUrlBean,
 * gates playback on the network type and a stored mobile-data permission, and reports play start,
 * success and end events. The host calls initPlayer with its Lifecycle before playVideo, then
 * forwards back presses, restart, stop, finish and network changes to the matching public methods.
 * The player calls back into onEvent, which handles retries, replay, next-video requests and end
 * reporting. mPlayUrl holds the current source. mPlayEvent holds a clone of it that accumulates
 * play time for one reporting session and is cleared once that session's end is reported.
 */
package com.calmetia.wordstudy.course.video.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.videoplayerlib.listener.IVodVideoActionListener;
import com.quatevex.videoplayerlib.model.TimedMediaItem;
import com.quatevex.videoplayerlib.view.VodPlayerView;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.utils.VideoEvent;
import com.calmetia.wordstudy.course.video.bean.PlayUrlBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * Receives player callbacks through onEvent because initPlayer registers this view as the player's
 * action listener.
 */
public class VideoPlayerLayout extends FrameLayout implements IVodVideoActionListener {

    private final String TAG = "VideoPlayerLayout";

    private VodPlayerView mVideoPlayer;
    private OnVideoPlayListener onVideoPlayListener;
    /**
     * Current source, kept so retry and prompt-confirm actions can call playVideo again with the
     * same bean.
     */
    private PlayUrlBean mPlayUrl;
    /**
     * Null when no session is open; vvPlayEndEvent nulls it after reporting, and VIDEO_ON_START or
     * VIDEO_ON_RESUME recreate it from mPlayUrl.
     */
    private PlayUrlBean mPlayEvent;   // 为vvPlayEndEvent上报的实例

    /**
     * Cached copy of the stored "allow_4g_play_video" flag, re-read before each network check
     * rather than trusted from an earlier read.
     */
    private boolean allowMobileNetPlay = false;    //是否允许使用移动数据播放
    private boolean isTabletDevice = false;
    private ImageView video_player_cover;


    public VideoPlayerLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public VideoPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * onPlayStart can fire twice for one video: once from playVideo before start and again from
     * VIDEO_ON_START. onPlayNext returns whether a next item was taken; false on completion shows
     * the end entry UI. onAfreshUrl receives the content id when a retry finds no URL loaded.
     */
    public interface OnVideoPlayListener {
        void onPlayStart();

        boolean onPlayNext();

        void onAfreshUrl(String contentId);
    }

    public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener) {
        this.onVideoPlayListener = onVideoPlayListener;
    }

    /**
     * Inflates layout_video into this FrameLayout, so the two views looked up here exist only
     * after inflation; every constructor calls this.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video, this, true);
        mVideoPlayer = findViewById(R.id.video_player);
        video_player_cover = findViewById(R.id.video_player_cover);
    }

    /**
     * The cast requires the view to be created with an Activity context, otherwise it throws
     * ClassCastException; the back-close event and setPlayCover depend on it.
     */
    private Activity getActivity() {
        return (Activity) getContext();
    }

    /**
     * Must run before playVideo so onEvent receives player events and the player follows the host
     * lifecycle. The two setNoNeed flags start true here, and playVideo switches them to false
     * once a playable file is found.
     */
    public void initPlayer(Lifecycle lifecycle) {
        mVideoPlayer.setMode(1201);
        mVideoPlayer.setIVodVideoActionListener(this);
        lifecycle.addObserver(mVideoPlayer);
        mVideoPlayer.setCollectionVisibility(GONE);
        mVideoPlayer.setShareVisibility(GONE);
        isTabletDevice = DeviceUtil.isTablet(getContext());
        mVideoPlayer.setTabletDevice(isTabletDevice);
        mVideoPlayer.setNoNeedScreenChangeWhenFull(true);
        mVideoPlayer.setNoNeedConfigChange(true);
    }

    /**
     * Mutates the existing params in place, so the view must already have layout params. Height is
     * a 16:9 band of the shorter screen side, for example 1080 * 9 / 16 = 607 after integer
     * division.
     */
    public void setLayoutParams() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DeviceUtil.getMinScreenSide(getContext()) * 9 / 16;
    }

    /**
     * Returns true when the press is consumed: blocked while the screen lock is on, or used to
     * leave full screen; otherwise the host handles back normally.
     */
    public boolean onBackPressed() {
        if (mVideoPlayer == null) {
            return false;
        }
        if (mVideoPlayer.isScreenLock()) {
            LogUtil.error(TAG, "视频被锁屏，无法返回");
            return true;
        }
        if (mVideoPlayer.isFullScreen()) {
            mVideoPlayer.exitFullScreen();
            return true;
        }
        return false;
    }

    public void onRestart() {
        // Restarts only when a URL was already set up, so returning to a screen that never started
        // a video does nothing.
        if (mVideoPlayer != null && !TextUtils.isEmpty(mVideoPlayer.getPlayUrl())) {
            mVideoPlayer.hidePromptUi();
            mVideoPlayer.restart();
        }
    }

    public void onStop() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    public void finish() {
        LogUtil.info(TAG, "finish()");
        if (mVideoPlayer != null) {
            mVideoPlayer.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.info(TAG, "onConfigurationChanged() " + newConfig.orientation);
    }

    @Override
    public void onEvent(int actionName, int reserved) {
        // End reports use type 1 for completion, 2 for destroy or replacement by a new video, and
        // 3 for errors with the player's error code.
        switch (actionName) {
            case VIDEO_SMALL_SCREEN_CLOSE:        //返回
                LogUtil.info(TAG, "onEvent() 返回");
                getActivity().finish();
                break;
            case VIDEO_ON_START:
                LogUtil.info(TAG, "onEvent() 视频开始播放");
                // The session may have been closed by an earlier end report, so a fresh clone is
                // taken before reporting success.
                if (mPlayEvent == null) {
                    mPlayEvent = mPlayUrl.clone();
                }
                VideoEvent.reportPlaySuccess(
                        mPlayEvent.getAlbumId(),
                        mPlayEvent.getContentId(),
                        mPlayEvent.getTrial());
                if (onVideoPlayListener != null) {
                    onVideoPlayListener.onPlayStart();
                }
                break;
            case VIDEO_ON_RESUME:        //视频续播
                LogUtil.info(TAG, "onEvent() 视频续播");
                // Unlike VIDEO_ON_START, success is reported here only when a new session had to
                // be opened.
                if (mPlayEvent == null) {
                    mPlayEvent = mPlayUrl.clone();
                    VideoEvent.reportPlaySuccess(
                            mPlayEvent.getAlbumId(),
                            mPlayEvent.getContentId(),
                            mPlayEvent.getTrial());
                }
                break;
            case VIDEO_ON_DESTROY:
                LogUtil.info(TAG, "onEvent() 视频播放结束");
                vvPlayEndEvent(2, "");
                break;
            case VIDEO_ON_ERROR:
                LogUtil.info(TAG, "onEvent() 播放失败");
                vvPlayEndEvent(3, String.valueOf(mVideoPlayer.getErrorCode()));
                mVideoPlayer.showPlayerErrorUi();
                break;
            case VIDEO_ON_COMPLETION:
                LogUtil.info(TAG, "onEvent() 视频播放完毕");
                vvPlayEndEvent(1, "");
                if (onVideoPlayListener != null){
                    if (!onVideoPlayListener.onPlayNext()){
                        mVideoPlayer.playEndShowEntryUi(R.color.color_e61c1c1c);
                    }
                }
                break;
            case VIDEO_ON_CLICK_ERROR:       //点击播放异常
                LogUtil.info(TAG, "onEvent() 点击播放失败的视频");
                mVideoPlayer.hidePromptUi();
                // With no URL loaded the host must fetch a new one through onAfreshUrl; otherwise
                // the loaded URL is simply restarted.
                if (TextUtils.isEmpty(mVideoPlayer.getPlayUrl())) {
                    if (onVideoPlayListener != null) {
                        onVideoPlayListener.onAfreshUrl(mPlayUrl.getContentId());
                    }
                } else {
                    mVideoPlayer.restart();
                }
                break;
            case VIDEO_ON_REPLAY:     //点击重播
                LogUtil.info(TAG, "onEvent() 点击重播");
                mVideoPlayer.restart();
                break;
            case VIDEO_ON_UPDATE_PROGRESS: // 播放进度
                LogUtil.info(TAG, "onEvent() 播放进度 " + mVideoPlayer.getCurrentPosition());
                // Each progress event adds 1000 ms, so five events before completion report a play
                // time 5000 ms above the bean's starting value.
                if (mPlayEvent != null) {
                    mPlayEvent.setPlayTime(mPlayEvent.getPlayTime() + 1000L);
                }
                break;
            case VIDEO_ON_NEXTVIDEO:     //点击下一首
                LogUtil.info(TAG, "onEvent() 视频点击下一首");
                if (onVideoPlayListener != null) {
                    onVideoPlayListener.onPlayNext();
                }
                break;
            case VIDEO_ON_WIFI_PROMPT_SURE:       //点击非wifi播放提示
                LogUtil.info(TAG, "onEvent() 点击非wifi播放提示");
                mVideoPlayer.hidePromptUi();
                // 设置允许移动网络播放视频
                AppParamsManager.getInstance().getParamsStore().put("allow_4g_play_video", Boolean.valueOf(true));
                if (TextUtils.isEmpty(mVideoPlayer.getPlayUrl())) {
                    // No URL means playVideo returned at a network check before setUp, so the
                    // whole start sequence runs again.
                    playVideo(mPlayUrl);
                } else {
                    mVideoPlayer.restart();
                }
                break;
            case VIDEO_ON_CLICK_NO_NET_RETRY: //点击无网络重试
                LogUtil.info(TAG, "onEvent() 点击无网络重试");
                mVideoPlayer.hidePromptUi();
                if (TextUtils.isEmpty(mVideoPlayer.getPlayUrl())) {
                    playVideo(mPlayUrl);
                } else {
                    mVideoPlayer.restart();
                }
                break;
            default:
        }
    }

    private void vvPlayEndEvent(int type, String errorCode) {
        // Guarding on null keeps a session from being reported twice, because the field is cleared
        // right after reporting.
        if (mPlayEvent == null) {
            return;
        }
        LogUtil.info(TAG, "vvPlayEndEvent() type=" + type);
        VideoEvent.reportPlayEnd(
                mPlayEvent.getAlbumId(),
                mPlayEvent.getContentId(),
                mPlayEvent.getTrial(),
                type,
                errorCode,
                mPlayEvent.getPlayTime()
        );
        mPlayEvent = null;
    }

    /**
     * 显示播放失败界面
     */
    public void playError() {
        mVideoPlayer.showPlayerErrorUi();
    }

    /**
     * 设置图片封面
     */
    public void setPlayCover(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }
        ImageLoader2.loadImage((Activity) getContext(), video_player_cover, coverUrl);
    }

    public void playVideo(PlayUrlBean playUrl) {
        // Switching videos closes the open session with type 2 first; a session left open by an
        // earlier blocked network check is closed here too.
        if (mPlayEvent != null) {
            vvPlayEndEvent(2, "");
        }
        mPlayUrl = playUrl;
        mPlayEvent = mPlayUrl == null ? null : mPlayUrl.clone();
        // A null bean or empty file list shows the error UI; with a null bean mPlayEvent also
        // stays null, so no end report follows.
        if (mPlayUrl == null || CollectionUtils.isEmpty(mPlayUrl.getFileInfos())) {
            mVideoPlayer.showPlayerErrorUi();
            return;
        }
        mVideoPlayer.setNoNeedScreenChangeWhenFull(false);
        mVideoPlayer.setNoNeedConfigChange(false);
        video_player_cover.setVisibility(GONE);
        // Only the first FileInfo is played; any others are ignored.
        PlayUrlBean.FileInfo fileInfo = mPlayUrl.getFileInfos().get(0);
        if (fileInfo == null) {
            mVideoPlayer.showPlayerErrorUi();
            return;
        }
        allowMobileNetPlay = AppParamsManager.getInstance().getParamsStore().get("allow_4g_play_video", Boolean.class, Boolean.valueOf(false)).booleanValue();
        int netState = DeviceUtil.getNetworkTypeCode(getContext());
        LogUtil.debug(TAG, "playStart() netState=" + netState + " allowMobileNetPlay=" + allowMobileNetPlay);
        // Mobile data with permission falls through to play; mobile data without permission shows
        // the no-Wi-Fi prompt; the special code shows the no-network UI; any other type plays.
        if (netState == ConnectivityManager.TYPE_MOBILE && allowMobileNetPlay) {
            // 允许移动网络播放，继续播放
        } else if (netState == ConnectivityManager.TYPE_MOBILE) {
            mVideoPlayer.showNoWifiUi();
            return;
        } else if (netState == -1231545315) {   // 无网络
            ToastUtils.show2(R.string.net_error);
            mVideoPlayer.showNoNetUi();
            return;
        }
        if (onVideoPlayListener != null) {
            onVideoPlayListener.onPlayStart();
        }
        // The start report uses the session clone made above, not mPlayUrl.
        VideoEvent.reportPlayStart(
                mPlayEvent.getAlbumId(),
                mPlayEvent.getContentId(),
                mPlayEvent.getTrial()
        );
        LogUtil.debug(TAG, "playVideo() fileInfo=" + fileInfo.toString());
        // Only the file URL is passed to the player; the other FileInfo fields are not used here.
        TimedMediaItem timedMediaItem = new TimedMediaItem();
        timedMediaItem.setUrl(fileInfo.getUrl());
        mVideoPlayer.setUp(timedMediaItem);
        mVideoPlayer.start();
        video_player_cover.setVisibility(GONE);
    }

    /**
     * 播放器处于播放状态
     */
    private boolean videoPlaying() {
        if (mVideoPlayer == null) {
            return false;
        }
        boolean isPlaying = mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying();
        LogUtil.info(TAG, "videoIsPlaying() isPlaying=" + isPlaying);
        return isPlaying;
    }

    /**
     * Exceptions from pause are printed and swallowed so netStateChange still goes on to show the
     * prompt.
     */
    private void videoPause(){
        try {
            mVideoPlayer.pause();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * @param netState 网络改变
     */
    public void netStateChange(int netState) {
        // Does nothing until a video has been set up, because there is nothing to pause or resume.
        if (mVideoPlayer == null || TextUtils.isEmpty(mVideoPlayer.getPlayUrl())) {
            return;
        }
        LogUtil.debug(TAG, "netStateChange() netState=" + netState);
        if (netState == 1) {   //移动网络
            allowMobileNetPlay = AppParamsManager.getInstance().getParamsStore().get("allow_4g_play_video", Boolean.class, Boolean.valueOf(false)).booleanValue();
            if (allowMobileNetPlay) {
                return;
            }
            if (videoPlaying()) {   //当前是播放状态
                videoPause();
                mVideoPlayer.hidePromptUi();
                mVideoPlayer.showNoWifiUi();
                // After pausing, the player state is set explicitly along with the no-Wi-Fi
                // prompt, so a later confirm calls restart on the loaded URL.
                mVideoPlayer.setCurrState(4);
            } else if (!TextUtils.isEmpty(mVideoPlayer.getPlayUrl())) {
                mVideoPlayer.hidePromptUi();
                mVideoPlayer.showNoWifiUi();
            }
        } else if (netState == 0) {   //wifi状态
            // On Wi-Fi the prompt is hidden only when the player reports layout state 9; playback
            // is not resumed here.
            if (mVideoPlayer.getPlayerLayoutState() == 9) {
                mVideoPlayer.hidePromptUi();
            }
        }
    }


}
