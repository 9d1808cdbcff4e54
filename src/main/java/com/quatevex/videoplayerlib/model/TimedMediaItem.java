/*
 * A MediaItem that also carries a duration, which stays 0 until set.
 */
package com.quatevex.videoplayerlib.model;

/**
 * 带时间戳的mediaItem
 */
public class TimedMediaItem extends MediaItem {
    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
