/*
 * Keeps one app-wide binding to AudioBackPlayerService and exposes pause and is-playing queries on
 * it. The binding is made with the application context, and the service reference arrives later
 * through onServiceConnected. Until then, or after a disconnect, queries return false and pause
 * does nothing. unbindPlaybackService and release end the binding; release also absorbs any
 * exception from unbinding.
 */
package com.calmetia.wordstudy.course.audio.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.SBApplication;

public class AudioPlayerHelper {
    private static final String TAG = "AudioPlayerHelper";
    private ServiceConnection serviceConnection;
    private boolean isBound;
    /**
     * Filled asynchronously by onServiceConnected, so it can be null right after
     * bindPlaybackService returns.
     */
    private AudioBackPlayerService playbackService;

    private AudioPlayerHelper() {
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                try {
                    // The cast succeeds only for the in-process LocalBinder; on failure the
                    // exception is printed and the reference is left unchanged.
                    playbackService = ((AudioBackPlayerService.LocalBinder) iBinder).getService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtil.info(TAG, "onServiceConnected ComponentName:" + componentName + ";IBinder:" + iBinder
                        + ";PlaybackService:" + playbackService);
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                // Called when the service's process dies, not on unbind, so the reference must be
                // dropped here.
                playbackService = null;
                LogUtil.info(TAG, "onServiceDisconnected ComponentName:" + componentName);
            }
        };
    }

    /**
     * Holder idiom: the instance is built lazily, and thread-safely by class initialization, on
     * the first getInstance.
     */
    private static class SingletonHolder {
        private static final AudioPlayerHelper INSTANCE = new AudioPlayerHelper();
    }

    public static AudioPlayerHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }


    public void pausePlayback() {
        if (playbackService != null) {
            playbackService.pause();
        }
    }

    public boolean isAudioPlaying() {
        return playbackService != null && playbackService.isPlaying();
    }

    public void pausePlayingAudio() {
        boolean playing = isAudioPlaying();
        LogUtil.debug(TAG, "AudioPlayer pausePlayingAudio()" + playing);
        // Checks first so pause, which also gives up audio focus, runs only while audio is
        // playing.
        if (playing) {
            pausePlayback();
        }
    }

    public void bindPlaybackService() {
        try {
            LogUtil.info(TAG, "bindPlaybackService bind service,服务是否绑定：" + isBound + "；mConnection：" + serviceConnection);
            if (SBApplication.getContext() == null) {
                return;
            }
            if (!isBound) {
                Intent serviceIntent = new Intent(SBApplication.getContext(), AudioBackPlayerService.class);
                // isBound takes bindService's result, so a failed bind leaves it false and the
                // next call tries again.
                isBound = SBApplication.getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.info(TAG, "bindPlaybackService bind service,服务已经绑定成功:" + isBound);
    }


    public void unbindPlaybackService() {
        LogUtil.info(TAG, "unbindPlaybackService unbind service,服务是否绑定:" + isBound + ";mConnection:" + serviceConnection);

        if (SBApplication.getContext() != null) {
            // Called even when not bound. Android throws in that case, and release catches it.
            // playbackService is not cleared here.
            SBApplication.getContext().unbindService(serviceConnection);
            // Cleared only when a context exists; with no context the flag keeps its old value.
            isBound = false;
        }
    }

    public void release() {
        LogUtil.info(TAG, "release() start");
        // Throwable is caught so the unbind failure described in unbindPlaybackService does not
        // reach the caller.
        try {
            unbindPlaybackService();
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.error(TAG, "release() " + e.getMessage());
        }
    }
}
