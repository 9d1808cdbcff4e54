/*
 * Holds one live, video or audio playback event: where playback was launched from, the album and
 * content ids, error code, stay time, end type, trial flag, stage and payload. Setters fill
 * private fields, and getMap clears the inherited map and refills it with twelve string entries
 * read through the getters, so the map is a snapshot of the fields at that call. put creates the
 * map on first use, and toString prints whichever map exists, building one only when none does.
 */
package com.calmetia.statistics.bean;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.statistics.utils.CountUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Desc：视频、音频播放上报
 */

public class CountVv extends CountBaseBean {

    //来源页面
    private String f_page;
    //来源页面id
    private String f_page_id;
    //来源页面位置
    private String f_page_location;
    //专辑id
    private String album_id;
    //内容id
    private String content_id;
    //错误码
    private String error_code;
    //播放停留时长(秒)
    private String stay_time;
    //结束方式 1自动播放完毕 2手动退出 3错误
    private int end_type;
    //是否试听
    private int trial;
    //1 发起播放   2 开始播放   3 播放结束
    private int status;
    //1 直播、2 视频、3 音频
    private int play_type;
    //业务内容
    private String parm;

    /**
     * Formats seconds to three decimal places; the float setter of stay_time divides milliseconds
     * by 1000 first, so 2500 ms is written as "2.500".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.000");

    public String getF_page() {
        return CountUtils.stringNotNull(f_page);
    }

    public void setF_page(String f_page) {
        this.f_page = f_page;
    }

    public String getF_page_id() {
        return CountUtils.stringNotNull(f_page_id);
    }

    public void setF_page_id(String f_page_id) {
        this.f_page_id = f_page_id;
    }

    public String getF_page_location() {
        return CountUtils.stringNotNull(f_page_location);
    }

    public void setF_page_location(String f_page_location) {
        this.f_page_location = f_page_location;
    }

    public String getAlbum_id() {
        return CountUtils.stringNotNull(album_id);
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getContent_id() {
        return CountUtils.stringNotNull(content_id);
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getError_code() {
        return CountUtils.stringNotNull(error_code);
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getStay_time() {
        return CountUtils.stringNotNull(stay_time);
    }

    public void setStay_time(float stay_time) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("0.000");
        }
        this.stay_time = decimalFormat.format(stay_time / 1000f);
    }

    /**
     * Stores the text unchanged, with no division or formatting, so callers pass a value that is
     * already in seconds.
     */
    public void setStay_time(String stay_time) {
        this.stay_time = stay_time;
    }

    public int getEnd_type() {
        return end_type;
    }

    public void setEnd_type(int end_type) {
        this.end_type = end_type;
    }

    public int getTrial() {
        return trial;
    }

    public void setTrial(int trial) {
        this.trial = trial;
    }

    /**
     * The int fields default to 0, which is none of the codes in ParamContant.VV, and getMap
     * writes that as "0" when the setter was never called.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlay_type() {
        return play_type;
    }

    public void setPlay_type(int play_type) {
        this.play_type = play_type;
    }

    public String getParm() {
        return CountUtils.stringNotNull(parm);
    }

    public void setParm(String parm) {
        this.parm = parm;
    }

    public void setParm(JSONObject parm) {
        if (parm != null) {
            try {
                this.parm = parm.toJSONString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public HashMap<String, String> getMap() {
        if (this.map == null) {
            this.map = new HashMap<>();
        }
        // Clearing first drops any entry added through put since the last build, so extra keys
        // must be put after getMap, not before.
        this.map.clear();

        put("parm", getParm());
        put("play_type", String.valueOf(getPlay_type()));
        put("status", String.valueOf(getStatus()));
        put("trial", String.valueOf(getTrial()));
        put("end_type", String.valueOf(getEnd_type()));
        put("stay_time", getStay_time());
        put("error_code", getError_code());
        put("content_id", getContent_id());
        put("album_id", getAlbum_id());
        put("f_page", getF_page());
        put("f_page_id", getF_page_id());
        put("f_page_location", getF_page_location());
        return map;
    }

    @Override
    public void put(String key, String value) {
        if (this.map == null) {
            this.map = new HashMap<>();
        }
        this.map.put(key, value);
    }

    @Override
    public String toString() {
        // Returns the existing map as it was last built or put into, so fields changed after the
        // last getMap do not show until getMap runs again.
        return this.map != null ? this.map.toString() : getMap().toString();
    }
}
