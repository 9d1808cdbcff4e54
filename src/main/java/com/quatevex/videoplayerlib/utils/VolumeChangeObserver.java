/*
 * Tracks the media-stream volume. It listens for the system volume-changed broadcast, acts only on
 * changes to STREAM_MUSIC, and passes the level read from AudioManager to a single listener. The
 * registered flag makes repeated register calls do nothing, and unregister also drops the
 * listener. The receiver references the observer weakly, so a collected observer simply receives
 * nothing more.
 */
package com.quatevex.videoplayerlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeChangeObserver {

    private Context context;
    private AudioManager audioManager;
    private VolumeBroadcastReceiver receiver;
    private boolean registered = false;
    private VolumeChangeListener listener;
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    /**
     * The broadcast action and its stream-type extra are not exposed as public SDK constants, so
     * both strings are written out here.
     */
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

    public VolumeChangeObserver(Context context) {
        this.context = context;
        //获取AudioManager引用
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 当前音量
     */
    public int getCurrentVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // -1 means no AudioManager was available, so no real volume could be read.
        return -1;
    }

    /**
     * 最大音量
     */
    public int getMaxVolume() {
        if (audioManager != null) {
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // 15 is a positive fallback for when no AudioManager exists, so a current/max ratio never
        // divides by zero. With getCurrentVolume returning -1 in that case, such a ratio comes out
        // negative.
        return 15;
    }

    public VolumeChangeListener getListener() {
        return listener;
    }

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (registered) {
            return;
        }
        // A new receiver is created for each registration.
        receiver = new VolumeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_CHANGED);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                listener = null;
                // The listener is cleared only on success. If unregisterReceiver throws, the
                // observer stays registered and a later call can retry.
                registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class VolumeBroadcastReceiver extends BroadcastReceiver {
        private WeakReference<VolumeChangeObserver> observerRef;

        public VolumeBroadcastReceiver(VolumeChangeObserver observer) {
            observerRef = new WeakReference<VolumeChangeObserver>(observer);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Throwable is caught so that a failure in the listener does not propagate out of
            // onReceive.
            try {
                //音量发生变化时通知监听
                if (ACTION_VOLUME_CHANGED.equals(intent.getAction())) {
                    // 音量变化的流类型，只处理媒体音量
                    int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                    if (streamType == AudioManager.STREAM_MUSIC) {
                        VolumeChangeObserver observer = observerRef.get();
                        if (observer == null) {
                            return;
                        }
                        VolumeChangeListener listener = observer.getListener();
                        if (listener != null) {
                            // The level is read again from AudioManager instead of from the
                            // intent. For example, after a press that takes music from 7 to 8, the
                            // listener gets 8.
                            int currentVolume = observer.getCurrentVolume();
                            listener.onVolumeChanged(currentVolume);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }
}
