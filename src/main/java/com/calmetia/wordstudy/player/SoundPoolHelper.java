/*
 * Plays short raw-resource sounds through one shared SoundPool that is created on first use.
 * playSound loads the sample and starts it only from the load-complete callback. release frees the
 * pool and clears the field, so the next playSound builds a new pool.
 */
package com.calmetia.wordstudy.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RawRes;

import com.quatevex.common.utils.LogUtil;

/**
 * Desc  系统音播放器工具类
 */
public class SoundPoolHelper {
    private static final String TAG = "SoundPoolHelper";
    private static SoundPool sSoundPool;

    /**
     * On API 21 and above the pool is built through SoundPool.Builder with the music stream as its
     * legacy type. Older releases use the constructor with the same settings: one stream, the
     * music stream, and quality 0.
     */
    private static SoundPool createSoundPool() {
        SoundPool soundPool = null;

        //检测当前版本是否不低于21
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder soundPoolBuilder = new SoundPool.Builder();
            // With at most one active stream, only one sound plays at a time.
            soundPoolBuilder.setMaxStreams(1);

            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            soundPoolBuilder.setAudioAttributes(attrBuilder.build());
            soundPool = soundPoolBuilder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        return soundPool;
    }

    private static SoundPool getSoundPool() {
        // Lazy creation means a pool exists only after the first playSound, and again after each
        // release.
        if (sSoundPool == null) {
            sSoundPool = createSoundPool();
        }
        return sSoundPool;
    }

    public static void playSound(final Context context, @RawRes int soundId) {
        // load returns the sample id at once while decoding continues in the background. That is
        // why playback waits for the callback below instead of playing here.
        final int soundID = getSoundPool().load(context, soundId, 1);
        getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                LogUtil.debug(TAG, "player() - > onLoadComplete() sampleId = " + sampleId + " status = " + status);
                //load sound success
                if (status == 0) {
                    // The arguments are full left and right volume, priority 1, loop 0 so the
                    // sound plays once, and rate 1 for normal speed.
                    soundPool.play(soundID, 1, 1, 1, 0, 1);
                }
            }
        });
    }

    public static void release() {
        if (sSoundPool != null) {
            sSoundPool.release();
        }
        // Clearing the field ensures getSoundPool never returns a pool that has already been
        // released.
        sSoundPool = null;
    }
}
