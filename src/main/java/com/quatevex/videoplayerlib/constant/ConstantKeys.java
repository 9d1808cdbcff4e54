/*
 * Defines the player library's integer constants, grouped by topic into nested annotation types
 * that serve only as namespaces. The other code compares these values in switch and if checks.
 * Each field of an annotation type is implicitly public, static and final, so callers read them as
 * ConstantKeys.PlayMode.MODE_FULL_SCREEN and so on.
 */
package com.quatevex.videoplayerlib.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 各种常量值
 */

public final class ConstantKeys {

  /**
   * 播放器类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface PlayerType {
  }

  /**
   * ijk 播放器类型
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface IjkPlayerType{
    /**
     * The two player types only need to differ from each other, because callers compare them for
     * equality.
     */
    int TYPE_IJK = 111;
    int TYPE_NATIVE = 222;
  }

  /**
   * 小屏模式：不占控制图层MATCH_PARENT区域
   *
   * 全屏模式：占控制图层MATCH_PARENT区域
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface PlayMode{
    int MODE_TINY_SCREEN = 1001;
    int MODE_FULL_SCREEN = 1002;
  }


  /**
   * 横向播放
   *
   * 播放竖着的视频，全屏占满也是横着的
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface PlayFullScreenMode {
    int MODE_HOR_FULL_SCREEN = 1101;
    int MODE_VER_FULL_SCREEN = 1102;
  }

  /**
   * 播放器当前状态
   */
  public @interface CurrentState {
    /**
     * Playback states run from 0x00 to 0x07, and STATE_ERROR is negative so it falls outside that
     * range.
     */
    int STATE_IDLE = 0x00;//初始状态
    int STATE_PREPARING = 0x01;//准备中
    int STATE_PREPARED = 0x02;//准备完成
    int STATE_PLAYING = 0x03;//开始播放
    int STATE_PAUSED = 0x04;//停止播放
    int STATE_BUFFERING_PLAYING = 0x05;//播放器缓冲中
    int STATE_BUFFERING_PAUSED = 0x06;//播放器缓冲中，停止
    int STATE_COMPLETED = 0x07;//播放完成
    int STATE_ERROR = -0x01;//播放器发生错误
  }

  /**
   * 当前播放的界面状态
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ShowLayoutState{
    /**
     * STATE_NO_NET_PAUSE and STATE_NO_WIFI_PROMPT begin after the last playback state (0x07).
     * STATE_NO_PLAYER has the same value, 0, as CurrentState.STATE_IDLE.
     */
    int STATE_NO_PLAYER = 0x00;//只有控制图层的状态
    int STATE_NO_NET_PAUSE = 0x08; //无网状态下播放暂停显示的界面
    int STATE_NO_WIFI_PROMPT = 0x09; //WIFI提示界面
  }

  /**
   * 播放形式：视频连续播放，多个视频单个播放
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface VodMode{
    int VOD_SINGLE = 1202;
    int VOD_ALBUM = 1201;
  }

  /**
   * 播放界面显示比例模式
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ScaleType {
    /**
     * The scale modes are the consecutive values 0 to 5, one per display ratio option.
     */
    int fitParent = 0; //流默认的比例的内嵌到可用的空间中
    int fillParent = 1;//填充整个视图,同时可能裁剪流
    int wrapcontent = 2;//至少有一个维度（宽度或高度）适合，另一个等于或小于可用空间
    int matchParent = 3;//别为“MATCH_PARENT”和“MATCH_PARENT”视图
    int f16_9 = 4;
    int f4_3 = 5;
  }

}
