/*
 * Silences the device from a given Context by muting the system and music streams and setting the
 * alarm, DTMF, notification and ring volumes to 0. Passing 0 as the flags asks the AudioManager to
 * show no volume UI.
 */
package com.quatevex.zth_camera.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {

    public static void muteAudio(Context context){
        // 系统声音和音乐静音
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        // 闹钟、按键音、通知、铃声音量设为0
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 0, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_DTMF, 0, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
    }
}
