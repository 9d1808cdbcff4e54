/*
 * Serializable set of camera options with defaults, filled by CameraBuilder and read back through
 * getters. Defaults are the combined picture-and-video show mode, save folders under external
 * storage, at most 50 pictures, a current count of 0, a maximum record duration of 300, and 0 for
 * frame rate, bit rate and source type. Setters store values as given, without range checks.
 */
package com.quatevex.zth_camera;

import android.os.Environment;

import java.io.Serializable;

public class Configuration implements Serializable {
    /**
     * Computed once when the class loads, from the external storage directory at that moment.
     */
    public static final String DEFAULT_PICTURE_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/szy_camera/picture"; // 默认相片保存路径
    public static final String DEFAULT_VIDEO_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/szy_camera/video"; // 默认视频保存路径

    // 相机类型
    public static final int CAMERA_MODE_PICTURE = 0;        // 照相模式
    /**
     * CAMERA_MODE_* and SHOW_MODE_* both use the values 0 and 1, so a value from one group must
     * not be read as the other.
     */
    public static final int CAMERA_MODE_VIDEO = 1;          // 录制模式

    // 拍摄界面风格
    public static final int SHOW_MODE_SINGLE_PICTURE = 3;       // 单张模式
    public static final int SHOW_MODE_PICTURE = 0;              // 照片模式
    public static final int SHOW_MODE_VIDEO = 1;                // 录制模式
    public static final int SHOW_MODE_VIDEO_PICTURE = 2;        // 照片录制模式

    // 默认着陆页面
    public static final int LAND_PAGE_VIDEO = 0;                // 默认录制页面
    public static final int LAND_PAGE_PICTURE = 1;              // 默认拍照页面


    /**
     * Default for maxPictureCount; currentPictureCount starts at 0 and is only set by the caller,
     * never counted in this class.
     */
    public static final int DEFAULT_MAX_PICTURE_COUNT = 50;     // 默认图片最大张数

    /**
     * Defaults to 0 and is stored unchecked; its meaning is left to whoever reads getSourceType().
     */
    private int sourceType;             // 文件来源
    private int showMode = SHOW_MODE_VIDEO_PICTURE;           // 拍摄模式：0:照片 1:录像 2:照片和录像 3:单张照片
    /**
     * Each instance holds its own copy of the static default path, so setting a path on one
     * Configuration leaves the constants and other instances unchanged.
     */
    private String pictureSavePath = Configuration.DEFAULT_PICTURE_SAVE_PATH;     // 图片保存路径
    private String videoSavePath = Configuration.DEFAULT_VIDEO_SAVE_PATH;         // 录像保存路径
    private int maxPictureCount = DEFAULT_MAX_PICTURE_COUNT;   // 最大图片张数
    private int currentPictureCount = 0;    // 当前照片张数
    /**
     * frameRate and bitRate default to 0 and nothing here fills them in, so a caller that never
     * sets them passes 0 on.
     */
    private int frameRate;              // 录制的每秒帧数
    private int bitRate;                // 录制的比特率
    private String returnData;          // 携带的数据
    private boolean isUmeng;            // 是否统计到友盟
    private int landPage = LAND_PAGE_VIDEO;           // 默认着陆页面
    private boolean syncUpdateLib = false;      // 是否同步库

    private int maxRecordDuration = 300;      // 录制最大时长

    public boolean isUmeng() {
        return isUmeng;
    }

    public void setUmeng(boolean umeng) {
        isUmeng = umeng;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setPictureSavePath(String pictureSavePath) {
        this.pictureSavePath = pictureSavePath;
    }

    public void setVideoSavePath(String videoSavePath) {
        this.videoSavePath = videoSavePath;
    }

    public void setMaxPictureCount(int maxPictureCount) {
        this.maxPictureCount = maxPictureCount;
    }

    public void setCurrentPictureCount(int currentPictureCount) {
        this.currentPictureCount = currentPictureCount;
    }

    public int getShowMode() {
        return showMode;
    }

    public String getPictureSavePath() {
        return pictureSavePath;
    }

    public String getVideoSavePath() {
        return videoSavePath;
    }

    public int getMaxPictureCount() {
        return maxPictureCount;
    }

    public int getCurrentPictureCount() {
        return currentPictureCount;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public String getReturnData() {
        return returnData;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    public boolean isSyncUpdateLib() {
        return syncUpdateLib;
    }

    public void setSyncUpdateLib(boolean syncUpdateLib) {
        this.syncUpdateLib = syncUpdateLib;
    }

    public void setMaxRecordDuration(int maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
    }

    public int getMaxRecordDuration() {
        return maxRecordDuration;
    }

}
