/*
 * Places a gate in front of SystemSpeechHelper: speak does nothing until the engine reports a
 * successful init, and nothing again after release. Only play-end events reach the caller's
 * listener; its onPrepared is never called from here, so readiness is not reported to the caller.
 */
package com.calmetia.wordstudy.utils;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;

import print.OnTextToSpeechInitListener;
import print.TextToSpeechListener;

public class TextToSpeechHelper {

    private TextToSpeechListener speechListener;

    boolean released;
    private boolean supported;

    public void init(final Context context, final OnTextToSpeechInitListener initListener) {

        speechListener = new SystemSpeechHelper();
        speechListener.init(context, new OnTextToSpeechInitListener() {
            @Override
            public void onPrepared(boolean success) {
                LogUtil.debug("TextToSpeechHelper", "SystemSpeechHelper init() success=" + success);
                // Only success sets supported; a failed init leaves it as it was.
                if (success) {
                    supported = true;
                }
            }

            @Override
            public void onStartPlay() {
            }

            @Override
            public void onPlayEnd() {
                if (null != initListener) {
                    initListener.onPlayEnd();
                }
            }
        });
    }

    /**
     * Clearing supported makes later speak calls return early, so they never reach the speech
     * listener, which is set to null below.
     */
    public void release() {
        released = true;
        supported = false;
        if (speechListener != null) {
            speechListener.release();
            speechListener = null;
        }
    }

    /**
     * Text passed in before init succeeds is dropped, not queued.
     */
    public void speak(String text) {
        LogUtil.debug("TextToSpeechHelper", "speakText() isSupport=" + supported);
        if (!supported)
            return;
        speechListener.speakText(text);
    }

    public void stop() {
        if (speechListener != null)
            speechListener.stopSpeaking();
    }
}
