package com.calmetia.wordstudy.course.audio;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 音频播放常量类
 **/

public class AudioConstants {

    /**
     * 音频播放日志前缀
     */
    public static final String LOG_PREFIX = "Audio_Log_";

    /**
     * 音频错误码定义
     **/
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioErrorCode {
        /**
         * 断网
         */
        int NO_NETWORK = -1000;
        /**
         * 参数不对
         **/
        int ILLEGAL_ARGUMENT_EXCEPTION = -2;
        /**
         * 权限问题
         **/
        int SECURITY_EXCEPTION = -3;
        /**
         * 未知错误
         **/
        int UNKNOW = -4;
        /**
         * 空数据
         **/
        int DATA_EMPTY = -5;
        /**
         * 非合法的数据源
         **/
        int DATA_SOURCE_ERROR = -6;

        /**
         * 初始化失败
         **/
        int INIT_FAIL = -7;

        /**
         * 获取音频地址失败
         **/
        int GET_ADDRESS_FAIL = -8;


    }


    /**
     * 当前播放状态定义
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioPlayerState {
        /**
         * 未开始播放状态
         */
        int PLAY_NO_START = -2;

        /**
         * 播放准备状态
         */
        int PLAY_PREPARE = 1;
        /**
         * 播放中状态
         **/
        int PLAYING = 2;
        /**
         * 播放暂停状态
         */
        int PLAY_PAUSE = 3;
        /**
         * 播放失败暂停状态
         **/
        int PLAY_ERROR_STOP = 4;


    }


    /**
     * 播放模式定义
     ***/
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerMode {
        /**
         * 循环播放
         */
        int LOOP = 5;
        /**
         * 单曲播放
         */
        int SINGLE = 9;
    }
}
