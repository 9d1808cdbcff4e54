/*
 * Builds audio play-count records and hands them to the shared statistics counter, one record at
 * play start or success and one at play end. Both methods log their arguments, then fill a CountVv
 * with play type 3 and the page name classic_course_detail; the two annotation types list the
 * status and end-type codes the int parameters accept.
 */
package com.calmetia.wordstudy.course.utils;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountVv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description 音频播放相关上报
 */
public class AudioCount {
    private static final String TAG = "AudioCount";

    /**
     * 播放audio
     *
     * @param status 播放状态
     */
    public static void reportVvPlayerState(String albumId, String contentId, @AudioStatus int status, int trial) {
        LogUtil.info(TAG, "vvPlayerState() albumId = " + albumId
                + " contentId = " + contentId
                + " status = " + status
                + " trial = " + trial);
        // A new request object is built on each call, so reports never share field values.
        CountVv countVvRequest = new CountVv();
        countVvRequest.setAlbum_id(albumId);
        countVvRequest.setPlay_type(3);
        countVvRequest.setStatus(status);
        countVvRequest.setTrial(trial);
        countVvRequest.setContent_id(contentId);
        countVvRequest.setF_page("classic_course_detail");
        TidoCount.getInstance().addVv(countVvRequest);
    }

    /**
     * 播放audio结束
     *
     * @param endType 结束类型
     */
    public static void reportVvPlayerEnd(String albumId, String contentId, @AudioEndType int endType, int trial, long duration) {
        LogUtil.info(TAG, "vvPlayerEnd() albumId = " + albumId
                + " contentId = " + contentId
                + " trial = " + trial
                + " end_type = " + endType
                + " stayTime = " + duration);
        CountVv countVvRequest = new CountVv();
        countVvRequest.setAlbum_id(albumId);
        countVvRequest.setPlay_type(3);
        // End reports always carry status 3, the value of PLAYER_COMPLETE; stay time and end type
        // are set only in this method.
        countVvRequest.setStatus(3);
        countVvRequest.setTrial(trial);
        countVvRequest.setContent_id(contentId);
        countVvRequest.setStay_time(duration);
        countVvRequest.setEnd_type(endType);
        countVvRequest.setF_page("classic_course_detail");
        TidoCount.getInstance().addVv(countVvRequest);
    }


    /**
     * Source-only retention: these constants mark int parameters for tooling and leave nothing
     * behind at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioStatus {
        /**
         * 点击播放
         */
        int PLAYER_TRY = 1; //发起audio播放
        /**
         * 播放成功
         */
        int PLAYER_SUCCESS = 2;
        /**
         * 播放结束
         */
        int PLAYER_COMPLETE = 3;
    }

    /**
     * Values passed as endType to reportVvPlayerEnd.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AudioEndType {
        int END_PLAYER = 1;
        int END_USER = 2;
        int END_ERROR = 3;
    }
}
