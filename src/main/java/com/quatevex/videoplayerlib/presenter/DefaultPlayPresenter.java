/*
 * Concrete presenter built on MediaPlayerWrapper.getInstance(). It adds pause, seek, duration,
 * position and speed, each forwarded straight to that wrapper.
 */
package com.quatevex.videoplayerlib.presenter;

import android.content.Context;

import com.quatevex.videoplayerlib.player.MediaPlayerWrapper;

public class DefaultPlayPresenter extends BasePlayPresenter {

    public DefaultPlayPresenter(Context context) {
        super(context, MediaPlayerWrapper.getInstance());
    }

    @Override
    public void pause() {
        playerCore.pause();
    }

    @Override
    public long getDuration() {
        return playerCore.getDuration();
    }

    @Override
    public void seekTo(long time) {
        playerCore.seekTo(time);
    }

    @Override
    public long getCurrentPosition() {
        return playerCore.getCurrentPosition();
    }

    @Override
    public void setSpeed(float speed) {
        playerCore.setSpeed(speed);
    }

    /**
     * The argument is passed through unchanged, so its meaning is decided by the wrapper's
     * getSpeed.
     */
    @Override
    public float getSpeed(float speed) {
        return playerCore.getSpeed(speed);
    }
}
