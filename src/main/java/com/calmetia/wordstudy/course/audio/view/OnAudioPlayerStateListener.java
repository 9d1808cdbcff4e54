/*
 * Callbacks by which AudioPlayerHeaderView tells its host about button presses and playback
 * changes.
 */
package com.calmetia.wordstudy.course.audio.view;

public interface OnAudioPlayerStateListener {
    void onBack();

    void onPlayerPrev();

    void onPlayerNext();

    void onPlayerToggle();

    void onPlayerError();

    void onPlayerStart();

    void onPlayerStop();
}
