/*
 * Callback contract for word audio: ask whether audio is playing, play a voice URL with prepare
 * and play-when-ready flags, stop, and signal that every listed word has played.
 */
package com.calmetia.wordstudy.specialexercise.studyworddetail.contract;

public interface WordAudioListener {
    boolean isPlaying();

    /**
     * 播放声音文件
     *
     * @param url             声音的路径
     */
    void playVoice(String url, boolean isPrepareImmediately, boolean isPlayWhenReady);

    /**
     * 列表中所有单词的声音播放完时调用
     */
    void onAllPlayFinish();

    /**
     * 停止播放
     */
    void stopPlay();
}
