/*
 * Builds video play-count records and hands them to the shared statistics counter, one per stage:
 * click to play, play success and play end. Each call fills a new CountVv with play type 2 and
 * page classic_course_detail; only the end report adds end type, error code and stay time.
 */
package com.calmetia.wordstudy.course.utils;

import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountVv;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoEvent {

    /**
     * 点击播放
     */
    public static void reportPlayStart(String albumId,String contentId, int trial) {
        CountVv countVvRequest = new CountVv();
        countVvRequest.setPlay_type(2);
        countVvRequest.setStatus(1);  // 1 点击播放 2 播放成功 3 播放结束
        countVvRequest.setTrial(trial); //{0 非试看 | 1 试看}，默认0
        countVvRequest.setContent_id(contentId);
        countVvRequest.setAlbum_id(albumId);
        countVvRequest.setF_page("classic_course_detail");
        TidoCount.getInstance().addVv(countVvRequest);
    }


    /**
     * 播放成功
     */
    public static void reportPlaySuccess(String albumId, String contentId,  int trial) {
        // Status 2 marks a successful start; trial follows the same 0 or 1 convention as
        // reportPlayStart.
        CountVv countVvRequest = new CountVv();
        countVvRequest.setPlay_type(2);
        countVvRequest.setStatus(2);
        countVvRequest.setTrial(trial);
        countVvRequest.setContent_id(contentId);
        countVvRequest.setAlbum_id(albumId);
        countVvRequest.setF_page("classic_course_detail");
        TidoCount.getInstance().addVv(countVvRequest);
    }

    /**
     * 播放结束
     */
    public static void reportPlayEnd(String albumId,String contentId, int trial, @EndType int endType, String error_code, long stayTime) {
        CountVv countVvRequest = new CountVv();
        countVvRequest.setPlay_type(2);
        countVvRequest.setStatus(3); // 1 点击播放 2 播放成功 3 播放结束
        countVvRequest.setTrial(trial); //试看 0 非试看 | 1 试看
        countVvRequest.setContent_id(contentId);
        countVvRequest.setAlbum_id(albumId);
        countVvRequest.setEnd_type(endType);     // 1 播放完成 2 主动结束 3 错误退出
        // The error code is set for every end type, not only END_ERROR.
        countVvRequest.setError_code(error_code);
        countVvRequest.setStay_time(stayTime);
        countVvRequest.setF_page("classic_course_detail");
        TidoCount.getInstance().addVv(countVvRequest);
    }


    /**
     * Source-only marker listing the values accepted for endType in reportPlayEnd.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EndType {
        int END_FINSH = 1;
        int END_INITIATIVE = 2;
        int END_ERROR = 3;
    }
}
