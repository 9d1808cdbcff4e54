/*
 * Speech engine contract: init with a status listener before speaking, stopping or releasing.
 */
package print;

import android.content.Context;

/**
 * 朗读引擎：初始化后朗读文本（或播放地址），可停止、释放
 */
public interface TextToSpeechListener {

    void init(Context context, OnTextToSpeechInitListener initListener);

    void speakText(String text);

    void stopSpeaking();

    void release();
}
