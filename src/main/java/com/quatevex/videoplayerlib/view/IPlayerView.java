/*
 * Contract for a video player view: set up a media item, control playback (start, restart, pause,
 * seek, release), switch between full-screen, vertical full-screen and tiny modes, query state,
 * adjust volume and speed, and show or hide the prompt screens for no network, no Wi-Fi and player
 * errors.
 */
package com.quatevex.videoplayerlib.view;

import android.view.View;

import com.quatevex.videoplayerlib.model.MediaItem;

/**
 * 视频播放UI
 */
public interface IPlayerView {

    void setUp(MediaItem mediaItem);

    void start();

    void restart();

    void onEvent(int eventCode);

    void enterFullScreen();

    void enterVerticalFullScreen();

    boolean exitFullScreen();

    void release();

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isTinyScreen();

    View getThumbView();

    void showNoNetUi();

    void showNoWifiUi();

    void showPlayerErrorUi();

    void hidePromptUi();

    void setVolume(int v);

    int getVolume();

    int getMaxVolume();

    void seekTo(long pos);

    void pause();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    int getPlayMode();

    int getPlayerLayoutState();

    int getCurrState();

    int getErrorCode();

    /**
     * Takes a speed and returns a float; the views shown here pass the argument to their
     * presenter.
     */
    float getSpeed(float speed);

    long getTcpSpeed();

    void setSpeed(float speed);

    /**
     * Lets callers force the playback state directly, as the life-record view does when it resets
     * to idle or paused after network prompts.
     */
    void setCurrState(int currentState);

    void setPlayerLayoutState(int playerLayoutState);

    String getPlayUrl();

    void releasePlayer();
}
