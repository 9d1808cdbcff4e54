/*
 * Wraps one reusable MediaPlayer. loadMedia or loadRawMedia creates or resets it, sets the source
 * and starts an asynchronous prepare, and onPrepared then marks it ready and reports the duration.
 * play, pause and seekTo do nothing, and isPlaying returns false, until that ready flag is set, so
 * these calls only work after the prepared state. While playing, a Runnable on a main-thread
 * Handler reports the position and re-posts itself each second until playback stops. release frees
 * the player and clears the flag, and a later load builds a new one.
 */
package com.calmetia.wordstudy.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RawRes;

import com.quatevex.common.utils.LogUtil;

/**
 * Desc 音乐/音频播放器（android.media.MediaPlayer）
 * <p>
 * 加载后异步准备，准备完成时回调 {@link PlayerState#COMPLETE_PREPARED}，不自动播放，由调用方 play()；
 * 播放中约每秒回调一次 onPositionChanged。状态码见 {@link PlayerState}。
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = "MusicPlayer";

    /**
     * 播放进度回调的间隔
     */
    private static final long POSITION_INTERVAL = 1000L;

    private final Context mContext;
    /**
     * Bound to the main looper, so position callbacks run on the main thread whichever thread
     * calls play.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private OnPlayerListener mPlayerListener;
    /**
     * Set true only in onPrepared and cleared on every load, error and release. It gates the
     * controls because MediaPlayer throws IllegalStateException when used before it is prepared.
     */
    private boolean mPrepared;
    /**
     * Stored separately so that each load applies it again in startPrepare, including on a newly
     * created player.
     */
    private boolean mLooping;

    private final Runnable mPositionTicker = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once isPlaying is false, after pause, completion or an
            // error. For example, a 3.5 s clip played from the start gets reports at about 0,
            // 1000, 2000 and 3000 ms.
            if (isPlaying()) {
                if (mPlayerListener != null) {
                    mPlayerListener.onPositionChanged(mMediaPlayer.getCurrentPosition());
                }
                mHandler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    public MusicPlayer(Context context) {
        // Keeps the application context rather than the caller's, so a player that is held for a
        // long time does not keep an Activity alive.
        this.mContext = context.getApplicationContext();
    }

    public void setPlayerListener(OnPlayerListener listener) {
        this.mPlayerListener = listener;
    }

    /**
     * Alias of setPlayerListener; both replace the single listener.
     */
    public void setOnPlayerListener(OnPlayerListener listener) {
        setPlayerListener(listener);
    }

    /**
     * 加载网络或本地路径的音频
     */
    public void loadMedia(String mediaPath) {
        // preparePlayer has to run first because setDataSource is only allowed on a new or reset
        // MediaPlayer; calling it a second time without a reset throws.
        MediaPlayer player = preparePlayer();
        try {
            player.setDataSource(mediaPath);
            startPrepare(player);
        } catch (Throwable e) {
            // Any failure, including a bad path, is reported as PLAYER_ERROR instead of being
            // thrown, and mPrepared stays false, so the controls keep doing nothing.
            LogUtil.error(TAG, "loadMedia() " + mediaPath + " : " + e);
            dispatchState(PlayerState.PLAYER_ERROR);
        }
    }

    /**
     * 加载 res/raw 下的音频
     */
    public void loadRawMedia(@RawRes int rawId) {
        MediaPlayer player = preparePlayer();
        try {
            AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(rawId);
            try {
                // The offset and length pick this resource out of the packed application file;
                // passing only the descriptor would read from the start of that file.
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // Closed in finally, so the descriptor is released even if setDataSource throws.
                afd.close();
            }
            startPrepare(player);
        } catch (Throwable e) {
            LogUtil.error(TAG, "loadRawMedia() " + rawId + " : " + e);
            dispatchState(PlayerState.PLAYER_ERROR);
        }
    }

    /**
     * 新建播放器，或重置已有的播放器以加载新的音频
     */
    private MediaPlayer preparePlayer() {
        // The ticker is stopped and the ready flag cleared first, so no position report or control
        // call runs against the old source during the reload.
        stopPositionTicker();
        mPrepared = false;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        } else {
            // reset returns the existing player to its idle state so it can take a new source.
            mMediaPlayer.reset();
        }
        // The stream type has to be set before prepare, so it is applied again on every load.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return mMediaPlayer;
    }

    private void startPrepare(MediaPlayer player) {
        player.setLooping(mLooping);
        // Sent before prepareAsync, so the listener sees loading before COMPLETE_PREPARED arrives
        // for this load.
        dispatchState(PlayerState.PREPARED_LOADING);
        player.prepareAsync();
    }

    public void play() {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        try {
            mMediaPlayer.start();
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "play() " + e);
            dispatchState(PlayerState.PLAYER_ERROR);
            return;
        }
        dispatchState(PlayerState.IS_PLAYING);
        // Removing any queued tick before posting keeps exactly one ticker running, even if play
        // is called twice.
        stopPositionTicker();
        mHandler.post(mPositionTicker);
    }

    public void pause() {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        stopPositionTicker();
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "pause() " + e);
        }
        // Sent even when the player was not playing, so a listener may receive it twice in a row.
        dispatchState(PlayerState.PAUSE_PLAYING);
    }

    /**
     * @param progress 播放位置（毫秒）
     */
    public void seekTo(int progress) {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        try {
            // Neither restarts the ticker nor changes the state; while playing, the next tick
            // reports the new position.
            mMediaPlayer.seekTo(progress);
        } catch (IllegalStateException e) {
            LogUtil.error(TAG, "seekTo() " + e);
        }
    }

    public boolean isPlaying() {
        if (mMediaPlayer == null || !mPrepared) {
            return false;
        }
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void setLooping(boolean looping) {
        this.mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void release() {
        stopPositionTicker();
        mPrepared = false;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (Throwable e) {
                LogUtil.error(TAG, "release() " + e);
            }
            // Set to null so that the next load builds a fresh MediaPlayer with its listeners,
            // because a released one cannot be reused.
            mMediaPlayer = null;
        }
        // Sent even when no player existed.
        dispatchState(PlayerState.RESET_PLAYER);
    }

    private void stopPositionTicker() {
        mHandler.removeCallbacks(mPositionTicker);
    }

    private void dispatchState(int state) {
        if (mPlayerListener != null) {
            mPlayerListener.onStateChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mPlayerListener != null) {
            // The duration is in milliseconds and can be -1 when MediaPlayer cannot determine it,
            // for example for a live stream.
            mPlayerListener.onDurationChanged(mp.getDuration());
        }
        dispatchState(PlayerState.COMPLETE_PREPARED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPositionTicker();
        // With looping on, MediaPlayer does not call onCompletion, so this path runs only for
        // playback that does not loop.
        dispatchState(PlayerState.COMPLETE_PLAYER);
        if (mPlayerListener != null) {
            mPlayerListener.onPlaybackCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.error(TAG, "onError() what=" + what + " extra=" + extra);
        stopPositionTicker();
        mPrepared = false;
        dispatchState(PlayerState.PLAYER_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion. Because mPrepared is now false, the controls stay inert until the next
        // load.
        return true;
    }
}
