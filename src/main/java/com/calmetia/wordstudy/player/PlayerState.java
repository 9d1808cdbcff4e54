package com.calmetia.wordstudy.player;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Desc 播放状态码
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PlayerState {
    /** 正在播放 */
    int IS_PLAYING = 0;

    /** 暂停播放 */
    int PAUSE_PLAYING = 1;

    /** 重置播放器 */
    int RESET_PLAYER = 2;

    /** 完成播放器 */
    int COMPLETE_PLAYER = 3;

    /** 完成播放准备 */
    int COMPLETE_PREPARED = 4;

    /** 播放器异常 */
    int PLAYER_ERROR = -1;

    /** 播放准备中 */
    int PREPARED_LOADING = 5;
}
