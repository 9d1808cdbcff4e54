/*
 * Wraps one process-wide IMediaPlayer, built by createPlayer as an IjkMediaPlayer when its native
 * libraries loaded, or as an AndroidMediaPlayer otherwise. Callers create the player, then set a
 * source, surface and listener, call prepareAsync, and drive start, pause, seek and stop.
 * releasePlayer drops the player so that the next createPlayer builds a new one. While no player
 * exists, every delegating call does nothing or returns 0. Failures while opening a source are
 * turned into a posted onError call.
 */
package com.quatevex.videoplayerlib.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.Surface;

import com.quatevex.videoplayerlib.listener.IMediaPlayerListener;
import com.quatevex.videoplayerlib.utils.PlayerLog;

import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerWrapper {
    /**
     * Null until createPlayer and again after releasePlayer; each delegate checks it.
     */
    private IMediaPlayer player;
    private IMediaPlayerListener listener;
    /**
     * True from prepareAsync until releasePlayer or a failed prepare; pause and stop leave it set.
     */
    private boolean started;
    /**
     * Decides which player type createPlayer builds; it is fixed for the process because the
     * constructor runs once.
     */
    private boolean nativeLoaded;
    private MediaPlayerWrapper() {
        // Any Throwable, including a link error from missing native libraries, is caught so the
        // singleton still builds and createPlayer falls back to the platform player.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            nativeLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
            nativeLoaded = false;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Holder idiom: the instance is built, and the native libraries loaded, only on the first
     * getInstance call. Class initialisation makes this happen once even across threads.
     */
    private static class InstanceHolder {
        public static MediaPlayerWrapper instance = new MediaPlayerWrapper();
    }

    public static MediaPlayerWrapper getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Repeat calls keep the current player and only reapply the two DNS cache options to an Ijk
     * player.
     */
    public void createPlayer() {
        if (player == null) {
            if (nativeLoaded) {
                IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
                //关闭硬解
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                //允许跳帧
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "framedrop", 1);
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);

                // The buffer cap set next is 1024 * 1024 = 1,048,576 bytes.
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);

                // 限制最大缓冲区大小
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024 * 1024L);


                // 清除 dns 缓存
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "dns_cache_timeout", 1);
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "dns_cache_clear", 1);

                ijkPlayer.setLogEnabled(PlayerLog.isEnabled());
                player = ijkPlayer;
            } else {
                player = new AndroidMediaPlayer();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Attaches any listener stored before the player existed, now that there is a player
            // to hold it.
            setPlayerListener(listener);
        } else {
            if (player instanceof IjkMediaPlayer) {
                ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "dns_cache_timeout", 1);
                ((IjkMediaPlayer) player).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "dns_cache_clear", 1);
            }
        }
    }


    /**
     * One listener object receives all eight callbacks, and null detaches them. A listener set
     * before createPlayer is wired when the player is built.
     */
    public void setPlayerListener(IMediaPlayerListener listener) {
        this.listener = listener;

        // Because the catch sits outside the setters, a setter that throws leaves the remaining
        // setters unapplied instead of failing the caller.
        try {
            if (this.player != null) {
                this.player.setOnBufferingUpdateListener(this.listener);
                this.player.setOnCompletionListener(this.listener);
                this.player.setOnErrorListener(this.listener);
                this.player.setOnInfoListener(this.listener);
                this.player.setOnPreparedListener(this.listener);
                this.player.setOnSeekCompleteListener(this.listener);
                this.player.setOnTimedTextListener(this.listener);
                this.player.setOnVideoSizeChangedListener(this.listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    /**
     * Sample aspect ratio numerator and denominator; like the other getters these return 0 with no
     * player, so any ratio built from them must handle a zero denominator.
     */
    public int getVideoSarNum() {
        if (player != null) {
            return player.getVideoSarNum();
        }
        return 0;
    }

    public int getVideoSarDen() {
        if (player != null) {
            return player.getVideoSarDen();
        }
        return 0;
    }

    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    public boolean isLooping() {
        return player != null && player.isLooping();
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    /**
     * A failure reaches the listener's onError, as a player's own error does.
     */
    public void setDataSource(String path) {
        // With no player yet, nothing is set and no error is posted.
        try {
            if (this.player != null) {
                this.player.setDataSource(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            postSourceError();
        }
    }

    public void setDataSourceWithHeaders(Context context, String url, Map<String, String> headers) {
        // A null context throws at once, even with no player, unlike the other failures here,
        // which are caught and reported through postSourceError.
        if (context == null) {
            throw new IllegalArgumentException("context param is null");
        } else {
            try {
                if (this.player != null) {
                    // The application context is passed, so the player holds no reference to the
                    // caller's Activity or view context.
                    this.player.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                postSourceError();
            }

        }
    }

    /**
     * Posted, so the listener the caller sets after setUp hears it, as it hears a player's error.
     */
    private void postSourceError() {
        // The runnable reads listener and player when it runs, not when posted. It reports to
        // whichever listener is set then, and passes a null player if the player was released
        // meanwhile.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Reports MEDIA_ERROR_UNKNOWN as the what code and MEDIA_ERROR_IO as the extra
                    // code, the platform constants for an unspecified I/O failure.
                    listener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        });
    }

    public void setSpeed(float playSpeed) {
        if (player == null) {
            return;
        }
        if (player instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) player).setSpeed(playSpeed);
        } else {
            PlayerLog.debug("当前播放器非ijkPlayer,只有IjkPlayer才能设置播放速度");
        }
    }

    /**
     * Returns 0, not defaultSpeed, when there is no player or it is not an Ijk player; only the
     * Ijk player receives defaultSpeed.
     */
    public float getSpeed(float defaultSpeed) {
        if (player == null) {
            return 0f;
        }
        if (player instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) player).getSpeed(defaultSpeed);
        } else {
            return 0f;
        }
    }

    /**
     * 0 stands for both no player and the platform player, so it cannot be told apart from a
     * measured zero.
     */
    public long getTcpSpeed() {
        if (player == null) {
            return 0;
        }
        if (player instanceof IjkMediaPlayer) {
            return ((IjkMediaPlayer) player).getTcpSpeed();
        } else {
            return 0;
        }
    }


    public void setSurface(Surface surface) {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    /**
     * started is set before prepareAsync runs and is cleared again if preparing throws.
     */
    public void prepareAsync() {
        try {
            if (this.player != null) {
                this.started = true;
                this.player.prepareAsync();
                // Runs only after prepareAsync returns, so if preparing throws, the screen flag is
                // left untouched.
                this.player.setScreenOnWhilePlaying(true);
            }
        } catch (Throwable e) {
            this.started = false;
            e.printStackTrace();
        }

    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Cleared first, so isStarted reads false even if stop or release throws below.
        started = false;
        destroyPlayer();
        try {
            // Pairs with native_profileBegin in the constructor; it is guarded because the native
            // library may never have loaded.
            IjkMediaPlayer.native_profileEnd();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void destroyPlayer() {
        // Unhooks the listener before stop and release run. This also clears the stored listener,
        // so it must be set again after the next createPlayer.
        setPlayerListener(null);
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            // Nulling lets the next createPlayer build a fresh player instead of reusing the
            // released one.
            this.player = null;
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Null when no player exists; calls made on the returned player bypass this wrapper's null
     * checks and error handling.
     */
    @Nullable
    public IMediaPlayer getPlayer() {
        return this.player;
    }
}
