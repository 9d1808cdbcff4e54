/*
 * Wraps the system focus request for the music stream and turns focus changes into play and pause
 * calls on a single listener. requestAudioFocus stores the listener and abandonAudioFocus clears
 * it, so changes that arrive after abandoning are ignored.
 */
package com.calmetia.wordstudy.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点管理：申请焦点（音乐流），焦点得到时回调 play()，被其他应用抢走时回调 pause()
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    /**
     * 焦点变化的回调
     */
    public interface AudioListener {
        /** 得到焦点，可以播放 */
        void play();

        /** 失去焦点，应暂停 */
        void pause();
    }

    /**
     * Null when the system service is missing; requestAudioFocus then returns false and
     * abandonAudioFocus only clears the listener.
     */
    private final AudioManager audioManager;
    private AudioListener audioListener;

    public AudioFocusManager(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 申请音频焦点，申请成功时立即回调 listener.play()
     *
     * @param listener 可为 null（只申请焦点，不关心变化）
     * @return 是否得到焦点
     */
    public boolean requestAudioFocus(AudioListener listener) {
        // Stored before the null check, so the listener is kept even when no focus could be
        // requested.
        audioListener = listener;
        if (audioManager == null) {
            return false;
        }
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        boolean granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (granted && audioListener != null) {
            audioListener.play();
        }
        return granted;
    }

    /**
     * 释放音频焦点
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        audioListener = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (audioListener == null) {
            return;
        }
        // Every kind of loss, including the short and duckable ones, pauses; any other gain, such
        // as a transient one, falls to default and does nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                audioListener.play();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                audioListener.pause();
                break;
            default:
                break;
        }
    }
}
