/*
 * Callbacks through which a player reports duration, position, state codes and playback
 * completion.
 */
package com.calmetia.wordstudy.player;

/**
 * Desc 媒体播放器监听的回调
 */
public interface OnPlayerListener {

    void onDurationChanged(int duration);

    void onPositionChanged(int position);

    void onStateChanged(int state);

    void onPlaybackCompleted();
}
