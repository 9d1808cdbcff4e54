package com.quatevex.videoplayerlib.listener;

/**
 * 播放器事件回调
 */
public interface IVideoActionListener {

    /**
     * @param action      事件码（见 IVodVideoActionListener）
     * @param orientation 事件发生时屏幕的方向
     */
    void onEvent(int action, int orientation);
}
