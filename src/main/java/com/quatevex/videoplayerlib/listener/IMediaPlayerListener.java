package com.quatevex.videoplayerlib.listener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器全部回调的合集：MediaPlayerWrapper.setPlayerListener 把同一个对象挂到播放器的八个监听上。
 */
public interface IMediaPlayerListener extends IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener,
        IMediaPlayer.OnVideoSizeChangedListener {
}
