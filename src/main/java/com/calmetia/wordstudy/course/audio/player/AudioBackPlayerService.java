/*
 * Runs the shared AudioPlayer inside an Android Service that clients reach through a local binder.
 * It adds audio focus handling and pauses playback when a call rings. Track changes (playLast,
 * playNext) request focus before delegating, and pause calls give focus up before delegating. The
 * rest of the methods forward to the player, or return 0, false or null when it is missing.
 * onCreate registers the phone state listener and builds the focus manager. onDestroy goes through
 * releasePlayer, which gives up focus, releases the player and unregisters the listener.
 * onStartCommand maps notification-style intent actions onto the same control methods.
 */
package com.calmetia.wordstudy.course.audio.player;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;
import com.calmetia.wordstudy.course.video.bean.MediaBean;
import com.calmetia.wordstudy.utils.AudioFocusManager;

public class AudioBackPlayerService extends Service implements IAudioAlbumPlayer {


    private final static String TAG = "AudioBackPlayerService";
    /**
     * 播放暂定切换
     */
    private final static String ACTION_PLAY_TOGGLE = "com.calmetia.wordstudy.musicplayer.ACTION.PLAY_TOGGLE";
    /**
     * 播放上一首
     */
    private final static String ACTION_PLAY_LAST = "com.calmetia.wordstudy.musicplayer.ACTION.PLAY_LAST";
    /**
     * 播放下一首
     */
    private final static String ACTION_PLAY_NEXT = "com.calmetia.wordstudy.musicplayer.ACTION.PLAY_NEXT";
    /**
     * 关闭显示状态页的播放器
     */
    private final static String ACTION_STOP_SERVICE = "com.calmetia.wordstudy.musicplayer.ACTION.STOP_SERVICE";

    /**
     * 播放器
     */
    private AudioPlayer player;

    /**
     * 音频焦点
     */
    private boolean hasAudioFocus;
    /**
     * 音频焦点管理器
     */
    private AudioFocusManager audioFocusManager;
    /**
     * The binder is a communication channel between this service and whoever has bound it. In this
     * specific case, the binder is sent to the activity so it can have access to our cool music
     * playing functions.
     */
    private final Binder binder = new LocalBinder();


    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance creates the singleton on first use and after AudioPlayer.releasePlayer has
        // cleared it, so a service created after an earlier one was destroyed gets a fresh player.
        player = AudioPlayer.getInstance();
        if (player == null) {
            logError("onCreate", "音频播放服务启动失败！player is null!");
        }
        audioFocusManager = new AudioFocusManager(this);

        try {
            // Only CALL_STATE_RINGING acts: a playing track is paused. The idle and off-hook
            // states fall through without resuming, so playback stays paused after the call ends.
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    logInfo("onCallStateChanged", "电话来电状态监听：" + state);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE://挂断了 / 拒接之后
                            break;
                        case TelephonyManager.CALL_STATE_RINGING://来点了
                            if (player != null && player.isPlaying()) {
                                player.pause();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK://接了电话
                            break;
                        default:
                            break;
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            // Any exception while creating or registering the listener is printed and swallowed,
            // so the service still starts, just without pausing on incoming calls.
            telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as fields so stopListeningPhoneState can unregister the very listener object that was
     * registered in onCreate.
     */
    public TelephonyManager telephonyManager;
    public PhoneStateListener phoneStateListener;

    private void stopListeningPhoneState() {
        if (telephonyManager != null && phoneStateListener != null) {
            // LISTEN_NONE unregisters the listener, and both fields are then nulled, so a second
            // call does nothing.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
            telephonyManager = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            logInfo("onStartCommand", "action:" + action);
            // For the toggle action this branch pauses when something is playing and otherwise
            // leaves the state as it is.
            if (ACTION_PLAY_TOGGLE.equals(action)) {// 切换 暂定和播放状态
                if (isPlaying()) {
                    pause();
                }
            } else if (ACTION_PLAY_NEXT.equals(action)) {
                playNext();
            } else if (ACTION_PLAY_LAST.equals(action)) {
                playLast();
            } else if (ACTION_STOP_SERVICE.equals(action)) {
                if (isPlaying()) {
                    pause();
                }
                // Removes the foreground notification but does not stop the service, so bound
                // clients keep their connection.
                stopForeground(true);
            }

        }
        // With START_STICKY the system may recreate the service after killing it and deliver a
        // null intent, which is why the intent is null-checked above.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same LocalBinder, whose getService hands back this instance
        // directly, so binding works only from inside the same process.
        return binder;
    }

    @Override
    public boolean stopService(Intent name) {
        // Leaves the foreground state before the normal stop request is made.
        stopForeground(true);
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        // Releases focus, player and phone listener before the framework's own teardown.
        releasePlayer();
        super.onDestroy();
    }

    // ------------- 音频焦点 ----------------//
    private void requestAudioFocus() {
        // hasAudioFocus is set to true only when the manager calls back play(), not by the request
        // itself. If no play() callback arrives, a later call requests focus again.
        if (hasAudioFocus) {
            String info = "音频焦点，已经获取了焦点：" + hasAudioFocus;
            logInfo("checkFocus", info);
            return;
        }
        audioFocusManager.requestAudioFocus(new AudioFocusManager.AudioListener() {
            @Override
            public void play() {
                hasAudioFocus = true;
                logInfo("requestAudioFocus", "play()重新得到焦点！");
            }

            @Override
            public void pause() {
                // The flag is cleared before pausing, so the pause path's abandonAudioFocus
                // returns early instead of abandoning focus that was already lost.
                hasAudioFocus = false;
                boolean playing = isPlaying();
                logInfo("requestAudioFocus", "pause()焦点被抢！停止播放！playing:" + playing);
                if (playing) {
                    pauseForFocus();
                }
            }
        });
    }

    private void pauseForFocus() {
        pause();
    }

    /**
     * 丢弃焦点
     */
    private void abandonAudioFocus() {
        // Abandons focus only after a play() callback granted it; otherwise it just logs.
        if (!hasAudioFocus) {
            logError("abandonFocus", "没有抢焦点，不需要释放！");
            return;
        }
        audioFocusManager.abandonAudioFocus();
        hasAudioFocus = false;
    }

    // ============= 以下播放器控制方法 =====================
    @Override
    public boolean playLast() {
        if (player != null) {
            // Focus is requested before switching tracks so a focus loss afterwards can pause the
            // new track.
            requestAudioFocus();
            return player.playLast();
        }
        logError("play", "播放服务异常，AudioPlayer is null！无法切换上一首！");
        return false;
    }


    @Override
    public boolean playNext() {
        if (player != null) {
            requestAudioFocus();
            return player.playNext();
        }
        logError("playNext", "播放服务异常，AudioPlayer is null！无法切换下一首！");
        return false;
    }


    @Override
    public boolean pause() {
        // Focus is dropped first, and with no player the method still reports success by returning
        // true.
        abandonAudioFocus();
        if (player != null) {
            return player.pause();
        }
        logError("pause", "播放服务异常，AudioPlayer is null!");
        return true;
    }

    /**
     * Same order as pause, but the report flag is passed through to the player.
     */
    public boolean pauseWithReport(boolean isReport) {
        abandonAudioFocus();
        if (player != null) {
            return player.pauseWithReport(isReport);
        }
        logError("pause", "播放服务异常，AudioPlayer is null! isReport:" + isReport);
        return true;
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        logError("isPlaying", "播放服务异常，AudioPlayer is null!");
        return false;
    }

    @Override
    public int getProgress() {
        // Seconds, as the player converts them, with 0 when there is no player.
        return player != null ? player.getProgress() : 0;
    }

    /**
     * 获取播放总时长，单位 秒
     */
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Nullable
    @Override
    public MediaBean getPlayingSong() {
        return player != null ? player.getPlayingSong() : null;
    }

    @Override
    public boolean seekTo(int msec) {
        // Short-circuits to false without a player.
        return player != null && player.seekTo(msec);
    }

    @Override
    public void setPlayMode(int playMode) {
        if (player != null) {
            player.setPlayMode(playMode);
        }
    }

    // ========== 以上播放器控制方法 ================================


    // ================== 以下为播放状态回调方法 ==============================

    @Override
    public void registerCallback(Callback callback) {
        // Callbacks are stored in the player singleton's list rather than in the service.
        if (player != null) {
            player.registerCallback(callback);
        }
    }

    @Override
    public void unregisterCallback(Callback callback) {
        if (player != null) {
            player.unregisterCallback(callback);
        }
    }

    @Override
    public void removeCallbacks() {
        if (player != null) {
            player.removeCallbacks();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void releasePlayer() {
        logInfo("releasePlayer", "PlayerService 释放播放资源！");
        // Calls the manager directly, whatever hasAudioFocus says.
        if (audioFocusManager != null) {
            audioFocusManager.abandonAudioFocus();
        }
        if (player != null) {
            player.releasePlayer();
        }

        // Unregisters the call listener registered in onCreate.
        stopListeningPhoneState();
        super.onDestroy();
    }

    /**
     * Print the informative log with the keyword
     *
     * @param loc
     * @param msg
     */
    private void logInfo(String loc, String msg) {
        LogUtil.debug(TAG, "Audio_Log_", loc, msg);
    }

    private void logError(String loc, String msg) {
        LogUtils.logInfo(TAG, "Audio_Log_", loc, msg);
    }

    /**
     * Lets a bound client in the same process obtain the service object itself.
     */
    public class LocalBinder extends Binder {
        public AudioBackPlayerService getService() {
            return AudioBackPlayerService.this;
        }
    }
}
