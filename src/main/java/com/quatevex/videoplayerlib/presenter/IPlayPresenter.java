/*
 * Playback contract a controller drives: set the surface, call setUp with an item, then start,
 * pause, seek or stop, and destroy when finished.
 */
package com.quatevex.videoplayerlib.presenter;

import android.view.Surface;

import com.quatevex.videoplayerlib.listener.IMediaPlayerListener;
import com.quatevex.videoplayerlib.model.MediaItem;

public interface IPlayPresenter{

    void setSurface(Surface surface);
    //设置播放源并准备
    void setUp(MediaItem playItem);
    // 暂停播放
    void pause();
    //开始播放
    void start();
    // 停止播放
    void stop();
    //恢复初始状态
    void reset();

    /**
     * In BasePlayPresenter this releases the player, whereas reset only resets it.
     */
    void destroy();

    //调整进度
    void seekTo(long time);
    //获取时长
    long getDuration();
    //获取播放进度
    long getCurrentPosition();

    /**设定播放速度*/
    void setSpeed(float speed);

    /**获取播放速度*/
    float getSpeed(float speed);

    /**
     * Receives the player's callbacks, including the end of async preparation.
     */
    void setIMediaPlayerListener(IMediaPlayerListener listener);
    long getTcpSpeed();
}
