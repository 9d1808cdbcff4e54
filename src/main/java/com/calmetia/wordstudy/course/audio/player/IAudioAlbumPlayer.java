package com.calmetia.wordstudy.course.audio.player;

import android.support.annotation.Nullable;

import com.calmetia.wordstudy.course.video.bean.MediaBean;

/**
 * Des: 播放器接口
 */
public interface IAudioAlbumPlayer {

    /**
     * 切换到上一首
     *
     * @return
     */
    boolean playLast();

    /**
     * 切换到下一首
     */
    boolean playNext();

    /**
     * Suspends playback.
     */

    boolean pause();

    /**
     * Implementations here return false when no underlying player exists.
     */
    boolean isPlaying();

    /**
     * 获取当前播放进度。单位秒
     */
    int getProgress();

    /**
     * Null when nothing is loaded. seekTo depends on this value and returns false when it is null,
     * so check for null before reading fields such as the duration.
     */
    @Nullable
    MediaBean getPlayingSong();

    /**
     * 滚动进度条跳到指定进度
     *
     * @param msec 目标进度，单位秒
     */
    boolean seekTo(int msec);

    /**
     * 设置播放模式
     *
     * @param playMode
     */
    void setPlayMode(int playMode);

    /**
     * 添加一个播放回调
     *
     * @param callback
     */
    void registerCallback(Callback callback);

    /**
     * 取消一个播放回调
     *
     * @param callback
     */
    void unregisterCallback(Callback callback);

    /**
     * 移除所有播放回调
     */
    void removeCallbacks();

    /**
     * 释放资源
     */
    void releasePlayer();

    /**
     * Used for when播放回调
     */
    public interface Callback {

        /**
         * 状态变化
         *
         * @param status 播放状态
         *               除去准备中状态，其他状态，播放页已经有业务逻辑处理了
         */
        void onPlayStatusChanged(int status, boolean stop, @Nullable MediaBean mediaBean);

        /**
         * 播放当前，在点击播放按钮时触发
         *
         * @param mediaBean
         */
        void onPlayCurrent(@Nullable MediaBean mediaBean);

        /**
         * 继续播放
         *
         * @param mediaBean
         */
        void onPlayingContinue(@Nullable MediaBean mediaBean);

        /**
         * 切换到上一首
         *
         * @param mediaBean
         */
        void onSwitchLast(@Nullable MediaBean mediaBean);

        /**
         * 切换到下一首
         *
         * @param mediaBean
         */
        void onSwitchNext(@Nullable MediaBean mediaBean);

        /**
         * 播完完成
         *
         * @param isEnd     播完整个列表
         * @param last      上一首
         * @param nextMedia 需要播的那首歌。列表循环模式下最后一首没有下一首返回null;非循环模式，最后一首之后也可能适合null
         */
        void onComplete(boolean isEnd, MediaBean last, @Nullable MediaBean nextMedia);

        /**
         * 播放过程中错误
         *
         * @param media     当前的媒体资源
         * @param errorCode 错误码
         */
        void onPlayError(@Nullable MediaBean media, int errorCode);

    }

}
