/*
 * Integer event codes for video lifecycle and UI actions, layered on IVideoActionListener.
 * Interface fields are implicitly public static final, so each code is a compile-time constant.
 * Codes defined here run from 499 to 524, and 513 to 515 are not used. A new code should be
 * checked against the codes of the parent interface before it is added.
 */
package com.quatevex.videoplayerlib.listener;

public interface IVodVideoActionListener extends IVideoActionListener {

    /**
     * 销毁
     */
    public int VIDEO_ON_DESTROY = 499;
    /**
     * 准备
     */
    public int VIDEO_ON_PREPARE = 500;
    /**
     * 开始
     */
    public int VIDEO_ON_START = 501;
    /**
     * 暂停
     */
    public int VIDEO_ON_PAUSE = 502;
    /**
     * 恢复
     */
    public int VIDEO_ON_RESUME = 503;
    /**
     * 视频播放完成
     */
    public int VIDEO_ON_COMPLETION = 504;
    /**
     * 视频异常
     */
    public int VIDEO_ON_ERROR = 505;
    /**
     * 下一个视频
     */
    public int VIDEO_ON_NEXTVIDEO = 506;
    /**
     * 安全锁定
     */
    public int VIDEO_ON_LOCK = 507;
    /**
     * 解除安全
     */
    public int VIDEO_ON_UNLOCK = 508;

    /*--------UI-------*/

    /**
     * 将要切换视频
     */
    public int VIDEO_ON_WILL_CHANGE_VIDEO = 509;

    /**重试*/
    public int VIDEO_ON_REPLAY = 510;

    /**错误，在进行播放*/
    public int VIDEO_ON_CLICK_ERROR = 511;

    /**无网络状态下点击重试*/
    public int VIDEO_ON_CLICK_NO_NET_RETRY = 512;

    /**非wifi网络提示点击确定*/
    public int VIDEO_ON_WIFI_PROMPT_SURE = 516;

    /**收藏*/
    public int VIDEO_ON_COLLECTION = 517;

    /**
     * Share action from the top bar; 519 and 520 follow as the two share targets named below.
     */
    public int VIDEO_ON_TOP_SHARE = 518;

    public int VIDEO_SHARE_WE_FRIEND = 519;

    public int VIDEO_SHARE_WE_CIRCLE = 520;

    /**小屏关闭*/
    public int VIDEO_SMALL_SCREEN_CLOSE = 521;

    /**
     * Event code for a change of screen orientation.
     */
    public int VIDEO_ON_SCREEN_ORI_CHANGE = 522;

    /**更新进度条*/
    public int VIDEO_ON_UPDATE_PROGRESS = 523;

    /**提示UI界面的back消息*/
    public int VIDEO_ON_PROMPT_UI_BACK = 524;

}
