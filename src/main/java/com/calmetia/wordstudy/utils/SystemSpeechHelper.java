/*
 * Wraps Android's TextToSpeech engine behind TextToSpeechListener. init creates the engine, sets
 * its pitch, rate and progress listener, and reports readiness later through onPrepared, once the
 * engine has initialised and Chinese has been selected. The same listener is told of play end when
 * an utterance finishes or fails. speakText and stopSpeaking call the engine directly, and release
 * stops and shuts it down.
 */
package com.calmetia.wordstudy.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.quatevex.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Locale;

import print.OnTextToSpeechInitListener;
import print.TextToSpeechListener;

public class SystemSpeechHelper implements TextToSpeechListener {
    private TextToSpeech tts;
    private boolean ready;
    private OnTextToSpeechInitListener initListener;
    @Override
    public void init(Context context, final OnTextToSpeechInitListener initListener) {
        this.initListener = initListener;
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                LogUtil.debug("SystemSpeechHelper", "init() status=" + status);
                // ready becomes true only when init succeeds and Chinese is available; a failed
                // init leaves it false, and onPrepared is called in both cases.
                if (status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.CHINESE);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                        ready = false;
                    else
                        ready = true;
                }
                if (null != initListener)
                    initListener.onPrepared(ready);
            }
        });
        // These settings are applied right after construction, possibly before onInit has run; a
        // rate of 0.9 is slightly slower than normal speech.
        tts.setPitch(1.0f);
        tts.setSpeechRate(0.9f);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            // onDone and onError both report onPlayEnd, so listeners cannot tell a finished
            // utterance from a failed one.
            @Override
            public void onDone(String utteranceId) {
                if(null!=initListener)
                    initListener.onPlayEnd();
            }

            @Override
            public void onError(String utteranceId) {
                if(null!=initListener)
                    initListener.onPlayEnd();
            }
        });
    }

    @Override
    public void speakText(String text) {
        // QUEUE_FLUSH drops whatever is playing or queued before speaking this text. The utterance
        // id makes the progress listener report onDone, which passes play end on.
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speakText");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
    }

    @Override
    public void stopSpeaking() {
        tts.stop();
    }

    @Override
    public void release() {
        // Setting tts to null afterwards makes a second release do nothing.
        if (tts!=null){
            tts.stop();// 不管是否正在朗读TTS都被打断
            tts.shutdown();// 关闭，释放资源
            tts = null;
        }
    }
}
