/*
 * Collects camera options through chained setters and then opens the camera screen. Most setters
 * write into one Configuration created with the builder, so any option left unset keeps that
 * class's default. The listener and logger setters instead store their argument through the
 * ListenerHolder and CameraLogger singletons, so they take no part in the Configuration handed on
 * by start. start passes the accumulated Configuration, with the caller's activity and request
 * code, to ZTHCameraActivity.show.
 */
package com.quatevex.zth_camera;

import android.app.Activity;

import com.quatevex.zth_camera.listener.BaseActionEventListener;

public class CameraBuilder {

    /**
     * Created once per builder; every configuration setter changes this same object, and start
     * hands that object on, so a later start after more setter calls passes the updated values.
     */
    private Configuration configuration;

    public CameraBuilder() {
        configuration = new Configuration();
    }

    /**
     * 设置拍照模式
     *
     * @param showMode Configuration.SHOW_MODE_PICTURE          照片模式
     *                 Configuration.SHOW_MODE_VIDEO_PICTURE    照片加录像模式
     *                 Configuration.SHOW_MODE_VIDEO            录像模式
     *                 Configuration.SHOW_MODE_SINGLE_PICTURE   单张照片模式
     */
    public CameraBuilder setShowMode(int showMode) {
        // No range check is made here: any int is stored, so pass one of the
        // Configuration.SHOW_MODE_* constants, whose values run from 0 to 3.
        this.configuration.setShowMode(showMode);
        return this;
    }

    /**
     * 设置录制时长
     */
    public CameraBuilder setMaxRecordDuration(int maxRecordDuration) {
        this.configuration.setMaxRecordDuration(maxRecordDuration);
        return this;
    }

    /**
     * 设置是否同步库
     */
    public CameraBuilder setSyncUpdateLib(boolean syncUpdateLib) {
        this.configuration.setSyncUpdateLib(syncUpdateLib);
        return this;
    }

    /**
     * 设置文件来源
     */
    public CameraBuilder setSourceType(int sourceType) {
        this.configuration.setSourceType(sourceType);
        return this;
    }

    /**
     * 设置录像保存路径
     */
    public CameraBuilder setVideoSavePath(String videoSavePath) {
        this.configuration.setVideoSavePath(videoSavePath);
        return this;
    }

    /**
     * 设置图片保存路径
     */
    public CameraBuilder setPictureSavePath(String pictureSavePath) {
        this.configuration.setPictureSavePath(pictureSavePath);
        return this;
    }

    /**
     * 设置当前图片数量
     */
    public CameraBuilder setCurrentPictureCount(int currentPictureCount) {
        this.configuration.setCurrentPictureCount(currentPictureCount);
        return this;
    }

    /**
     * 设置能拍摄的最大照片数
     */
    public CameraBuilder setMaxPictureCount(int maxPictureCount) {
        this.configuration.setMaxPictureCount(maxPictureCount);
        return this;
    }

    /**
     * 是否统计到友盟
     */
    public CameraBuilder setUmeng(boolean isUmeng){
        this.configuration.setUmeng(isUmeng);
        return this;
    }

    /**
     * 设置比特率
     */
    public CameraBuilder setBitRate(int bitRate) {
        this.configuration.setBitRate(bitRate);
        return this;
    }

    /**
     * 设置帧频率
     */
    public CameraBuilder setFrameRate(int frameRate) {
        this.configuration.setFrameRate(frameRate);
        return this;
    }

    /**
     * 设置回调监听
     */
    public CameraBuilder setActionEventListener(BaseActionEventListener listener) {
        // Stored through ListenerHolder.getInstance() rather than in the configuration, so it
        // takes effect when this call is made and is not part of what start passes on.
        ListenerHolder.getInstance().setActionEventListener(listener);
        return this;
    }

    /**
     * 设置日志监听
     */
    public CameraBuilder setLogger(ILog logger) {
        // Sets the logger on the CameraLogger singleton; CameraLogger.release() drops both the
        // logger and the singleton, so after a release it must be set again.
        CameraLogger.getInstance().setLogger(logger);
        return this;
    }

    /**
     * 设置返回数据
     */
    public CameraBuilder setReturnData(String data){
        this.configuration.setReturnData(data);
        return this;
    }

    /**
     * 启动相机
     */
    public void start(Activity activity, int requestCode) {
        // Passes the builder's own configuration object, which implements Serializable, together
        // with the activity and request code unchanged.
        ZTHCameraActivity.show(activity, requestCode, this.configuration);
    }

}
