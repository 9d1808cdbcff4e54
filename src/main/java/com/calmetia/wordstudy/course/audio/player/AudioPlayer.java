/*
 * Drives a single IjkMediaPlayer as a process-wide singleton and fans its events out to registered
 * callbacks. The class registers itself as the player's completion, error and buffering listener,
 * so playback end and errors arrive here. They are then forwarded through the dispatch methods.
 * Positions and durations go out in seconds, converted from the player's milliseconds. An error
 * outside the ignored set is reported once, and the native player is torn down and rebuilt.
 * releasePlayer also clears the singleton so the next getInstance starts over.
 */
package com.calmetia.wordstudy.course.audio.player;

import android.support.annotation.Nullable;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;
import com.calmetia.wordstudy.course.video.bean.MediaBean;
import com.calmetia.wordstudy.utils.LiveErrLog;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Des: 音频播放器
 */
public class AudioPlayer implements IAudioAlbumPlayer, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {
    /**
     * 播放器
     */
    private IjkMediaPlayer mediaPlayer;


    private MediaBean currentSong;
    /**
     * Walked by every dispatch method. Only dispatchPlayStatus skips null entries and swallows
     * exceptions; the other dispatch methods let a throwing callback abort the loop.
     */
    private List<Callback> callbacks = new ArrayList<>();
    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile AudioPlayer instance;
    private static final String TAG = "AudioPlayer";
    /***切换状态中*/
    private boolean switching;
    /**
     * 上一次播放的时间戳
     */
    private long lastPlayTime;

    /**
     * 最近一次错误码
     */
    private int errorCode = 0;
    /**
     * Set by the first reportError and not cleared anywhere in this class, so each instance
     * dispatches at most one error.
     */
    private boolean errorReported = false;

    /**
     * The native player is created eagerly, so a fresh instance is ready for calls at once.
     */
    private AudioPlayer() {
        initPlayer();
    }


    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化IMediaPlayer播放器
     */
    private void initPlayer() {
        mediaPlayer = new IjkMediaPlayer();

        // initPlayer is also called after errors, and this re-attaches the same listeners to the
        // replacement player.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }

    /**
     * 更新当前歌曲时长
     */
    private void updateDuration(MediaBean currentSong) {
        if (currentSong != null) {
            // getDuration returns seconds, so the song's stored duration is in seconds too.
            int duration = getDuration();
            currentSong.setDuration(duration);
            LogUtil.info(TAG, "更新播放时长 update play duration:" + duration);
        }
    }

    private void reportError(MediaBean mediaBean, int errorCode) {
        if (errorReported) {
            return;
        }
        errorReported = true;
        // Status 4 with stop set to true is dispatched before the error callback, so listeners see
        // the status change first.
        dispatchPlayStatus(4, true, mediaBean);
        dispatchPlayError(mediaBean, errorCode);
    }

    // =================== 以下各种播放控制方法 ==================

    /**
     * 播放上一首
     *
     * @return
     */
    @Override
    public boolean playLast() {
        switching = false;
        return false;
    }

    @Override
    public boolean playNext() {
        switching = false;
        return false;
    }

    @Override
    public boolean pause() {
        return pauseWithReport(true);
    }

    public boolean pauseWithReport(boolean isReport) {
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getProgress() {
        if (mediaPlayer == null) {
            return 0;
        }
        // Milliseconds to whole seconds, truncated: 1999 ms gives 1.
        return (int) (mediaPlayer.getCurrentPosition() / 1000);
    }

    @Nullable
    @Override
    public MediaBean getPlayingSong() {
        return null;
    }

    public int getDuration() {
        // The player's duration is preferred when positive: 125400 ms gives 125. A zero or
        // negative value, meaning not yet known, falls back to the song's stored duration.
        if (mediaPlayer != null && mediaPlayer.getDuration() > 0) {
            return (int) (mediaPlayer.getDuration() / 1000);
        }
        if (getPlayingSong() != null) {
            return (int) getPlayingSong().getDuration();
        }
        return 0;
    }


    /**
     * @param msec 目标进度，单位秒
     * @return
     */
    @Override
    public boolean seekTo(int msec) {
        // msec holds seconds, as the parameter doc says, and is only multiplied into milliseconds
        // in seekToSeconds.
        MediaBean playingSong = getPlayingSong();
        if (playingSong != null) {
            float duration = playingSong.getDuration();
            // With a duration of 180, a target of 180 or more completes the track and 179 seeks to
            // 179000 ms. A duration of 0 always seeks.
            if (duration > 0 && duration <= msec) {
                // 拖到末尾时直接按播放完成处理
                onCompletion(mediaPlayer);
            } else {
                seekToSeconds(msec);
            }
            return true;
        }
        return false;
    }

    private void seekToSeconds(int msec) {
        if (mediaPlayer != null) {
            // Converts the seconds target into the milliseconds the native player expects.
            mediaPlayer.seekTo(msec * 1000);
        }
    }

    @Override
    public void setPlayMode(int playMode) {

    }

    //========= 以上是各种播放控制方法==============================

    /**
     * 释放资源
     */
    @Override
    public void releasePlayer() {
        logInfo("releasePlayer", "IMediaPlayer 资源释放！");
        releaseMediaPlayer();
        // Old references to this object keep working but see a null mediaPlayer, so isPlaying
        // gives false and getProgress gives 0.
        instance = null;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Reset before release. The field is nulled even when it was already null, so every
            // null check afterwards sees the released state.
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        mediaPlayer = null;
    }


    //================== 以下为播放状态回调方法 ==============================
    @Override
    public void registerCallback(Callback callback) {
        // Duplicates are allowed and get notified once per entry; unregisterCallback removes only
        // the first match.
        callbacks.add(callback);
    }

    @Override
    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void removeCallbacks() {
        callbacks.clear();
    }

    private void dispatchPlayStatus(int state, boolean stop, MediaBean mediaBean) {
        try {
            // The try wraps the whole loop, so one throwing callback also skips the callbacks
            // after it.
            for (Callback callback : callbacks) {
                if (null != callback) {
                    callback.onPlayStatusChanged(state, stop, mediaBean);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 开始播放，及更新播放状态
     *
     * @param mediaBean
     */
    private void dispatchPlayCurrent(MediaBean mediaBean) {
        for (Callback callback : callbacks) {
            callback.onPlayCurrent(mediaBean);
        }
    }

    /**
     * 继续播放
     *
     * @param mediaBean
     */
    private void dispatchPlayingContinue(MediaBean mediaBean) {
        for (Callback callback : callbacks) {
            callback.onPlayingContinue(mediaBean);
        }
    }

    /**
     * 切换上一首
     *
     * @param mediaBean
     */
    private void dispatchSwitchLast(MediaBean mediaBean) {
        for (Callback callback : callbacks) {
            callback.onSwitchLast(mediaBean);
        }
    }

    /**
     * 切换下一首
     *
     * @param mediaBean
     */
    private void dispatchSwitchNext(MediaBean mediaBean) {
        for (Callback callback : callbacks) {
            callback.onSwitchNext(mediaBean);
        }
    }

    /**
     * @param isEnd     播完整个列表
     * @param last      上一首
     * @param nextMedia 需要播的那首歌。列表循环模式下最后一首没有下一首返回null;非循环模式，最后一首之后也可能适合null
     */
    private void dispatchComplete(boolean isEnd, MediaBean last, MediaBean nextMedia) {
        for (Callback callback : callbacks) {
            callback.onComplete(isEnd, last, nextMedia);
        }
    }

    private void dispatchPlayError(MediaBean media, int errorCode) {
        for (Callback callback : callbacks) {
            callback.onPlayError(media, errorCode);
        }
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        logInfo("onBufferingUpdate", "IMediaPlayer 缓冲数据，onBufferingUpdate:" + percent);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        MediaBean current = getPlayingSong();
        MediaBean nextmedio = null;

        // nextmedio stays null, so isEnd is true on every completion from this method.
        boolean isEnd = nextmedio == null;
        logInfo("onCompletion", "播放完成 isEnd:" + isEnd + ";last:" + current + ";next:" + nextmedio);
        dispatchComplete(isEnd, current, nextmedio);
        // Cleared only after listeners have been told, so they still got the finished song.
        currentSong = null;
    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // 以下错误码忽略，不中断播放
        if (!(what == 38 || extra == -38 || what == -38 || extra == 38 || extra == -19 || what == 1 || extra == 1)) {
            errorCode = what;
            reportError(getPlayingSong(), errorCode);

            // 释放资源
            releaseMediaPlayer();
            initPlayer();
        }

        logError("onError", "播放错误！ IMediaPlayer错误,what=" + what + ";extra=" + extra);
        LiveErrLog.log("audioServer", "mediaPlayer错误,what=" + what + ";extra=" + extra);
        // As with Android's MediaPlayer, returning true marks the error handled, so the player
        // does not follow it with onCompletion.
        return true;
    }

    //==================================================

    /**
     * Print the informative log with the keyword
     *
     * @param loc
     * @param msg
     */
    private void logInfo(String loc, String msg) {
        LogUtils.logInfo(TAG, "Audio_Log_", loc, msg);
    }

    private void logError(String loc, String msg) {
        LogUtils.logInfo(TAG, "Audio_Log_", loc, msg);
    }
}
