/*
 * Wraps the system AudioManager to read and set the volume of one chosen stream, and passes volume
 * changes on that stream to a listener. The constructor registers a receiver for volume-change
 * broadcasts, and release must be called later to unregister it and drop the context and listener.
 * The setters return the helper, so stream type, step and flags can be chained before the volume
 * calls. The percent-based methods convert between 0 to 100 percentages and the stream's index
 * range through getMaxVolume.
 */
package com.calmetia.wordstudy.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.annotation.IntDef;
import android.util.Log;

import com.quatevex.common.utils.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;

public class AudioHelper {
    private final String TAG = "AudioHelper";
    /**
     * 是否开启调整音频功能, 默认为true
     */
    private final boolean enabled = true;

    /**
     * Held softly so the helper does not keep the context alive; release reads it to unregister
     * the receiver.
     */
    private SoftReference<Context> contextRef;
    private AudioManager audioManager;

    /**
     * 音量调整的类型,默认为当前应用的类型
     *
     * @see #STREAM_MUSIC
     */
    private int streamType = STREAM_MUSIC;

    /**
     * 音量调整的标记
     *
     * @see AudioManager
     */
    private int flags = 0;

    /**
     * 音量调整的步长
     */
    private int step = 2;

    /**
     * Failures are printed and swallowed, so construction never throws. The receiver is registered
     * on the context passed here, which must stay usable until release.
     */
    public AudioHelper(Context context) {
        try {
            contextRef = new SoftReference<>(context);
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            receiver = new AudioHelperReceiver();
            context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(streamType);
    }

    public int getVolume() {
        return audioManager.getStreamVolume(streamType);
    }

    public int getVolumePercent() {
        // Integer division truncates: with index 7 of maximum 15, 700 / 15 gives 46.
        return getVolume() * 100 / getMaxVolume();
    }

    public AudioHelper setStep(int step) {
        this.step = step;
        return this;
    }

    public AudioHelper setStreamType(@TYPE int streamType) {
        this.streamType = streamType;
        return this;
    }

    public AudioHelper setFlags(@FLAG int flags) {
        this.flags = flags;
        return this;
    }


    public AudioHelper volumeUp() {
        if (!enabled) return this;

        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, flags);
        return this;
    }

    public AudioHelper volumeDown() {
        if (!enabled) return this;

        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_LOWER, flags);
        return this;
    }

    /**
     * Maps a percentage to an index, rounding up: 50 percent of maximum 15 is ceil(7.5) = 8. The
     * index is clamped to 0..100, not to the stream maximum, and flags are passed as 0 rather than
     * the configured flags. The result is the percentage read back from the system.
     */
    public int setVoice100(int val) {
        LogUtil.debug(TAG, "setVoice100 num = " + val);
        if(!enabled) return 0;
        int volumeIndex = 0;
        volumeIndex = (int) Math.ceil(val * getMaxVolume() * 0.01);
        if (volumeIndex <= 0) volumeIndex = 0;
        if (volumeIndex >= 100) volumeIndex = 100;
        audioManager.setStreamVolume(streamType, volumeIndex, 0);
        return getVolumePercent();
    }

    /**
     * 增加音量
     *
     * @return 当前音量
     */
    public int increaseVolume() {
        if (!enabled) return 0;
        int volumeIndex = 0;
        // Adds step to the current percentage and rounds up. At 46 percent, step 2 and maximum 15,
        // 48 × 15 / 100 = 7.2 becomes index 8.
        volumeIndex = (int) Math.ceil((step + getVolumePercent()) * getMaxVolume() * 0.01);
        if (volumeIndex <= 0) volumeIndex = 0;
        if (volumeIndex >= 100) volumeIndex = 100;
        audioManager.setStreamVolume(streamType, volumeIndex, flags);
        return getVolumePercent();
    }

    /**
     * 降低音量
     *
     * @return 当前音量
     */
    public int decreaseVolume() {
        if (!enabled) return 0;

        int volumeIndex = 0;
        // Subtracts step and rounds down. At 46 percent, step 2 and maximum 15, 44 × 15 / 100 =
        // 6.6 becomes index 6, one below the current 7.
        volumeIndex = (int) Math.floor((+getVolumePercent() - step) * getMaxVolume() * 0.01);
        if (volumeIndex <= 0) volumeIndex = 0;
        if (volumeIndex >= 100) volumeIndex = 100;
        audioManager.setStreamVolume(streamType, volumeIndex, flags);
        return getVolumePercent();
    }

    /**
     * Called from the receiver only when the changed stream matches streamType; release clears it.
     */
    private OnAudioChangedListener listener;

    public interface OnAudioChangedListener {
        void onAudioChanged();
    }

    public void setOnAudioChangedListener(OnAudioChangedListener listener) {
        this.listener = listener;
    }

    /**
     * A source-only lint check that limits setStreamType to these stream constants.
     */
    @IntDef({STREAM_VOICE_CALL, STREAM_SYSTEM, STREAM_RING, STREAM_MUSIC, STREAM_ALARM,})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }

    /**
     * A source-only lint check: flags may be FLAG_SHOW_UI, which shows the system volume UI, or 0.
     */
    @IntDef({AudioManager.FLAG_SHOW_UI, 0})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FLAG {

    }

    /**
     * @see AudioManager#STREAM_VOICE_CALL
     */
    public static final int STREAM_VOICE_CALL = AudioManager.STREAM_VOICE_CALL;

    /**
     * @see AudioManager#STREAM_SYSTEM
     */
    public static final int STREAM_SYSTEM = AudioManager.STREAM_SYSTEM;

    /**
     * @see AudioManager#STREAM_RING
     */
    public static final int STREAM_RING = AudioManager.STREAM_RING;

    /**
     * @see AudioManager#STREAM_MUSIC
     */
    public static final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;

    /**
     * @see AudioManager#STREAM_ALARM
     */
    public static final int STREAM_ALARM = AudioManager.STREAM_ALARM;

    /**
     * 默认闹钟铃声通道
     */
    public static final int STREAM_DEFAULT_ALARM = STREAM_ALARM;

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private AudioHelperReceiver receiver;

    /**
     * Unregisters only when the context is still reachable and a receiver exists. The finally
     * block nulls the reference either way, so a second call does nothing.
     */
    public void release() {
        try {
            if (contextRef != null && contextRef.get() != null && receiver != null) {
                contextRef.get().unregisterReceiver(receiver);
                contextRef.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            contextRef = null;
            listener = null;
        }
    }

    private class AudioHelperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: intent = " + intent);
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())) {
                // Yields -1 when the broadcast carries no stream type.
                int volume_type = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                // Only changes on the configured streamType reach the listener.
                if (volume_type == streamType) {
                    Log.d(TAG, "onReceive: 音量发生变化 ---");
                    if (listener != null) listener.onAudioChanged();
                }
            }
        }
    }
}
