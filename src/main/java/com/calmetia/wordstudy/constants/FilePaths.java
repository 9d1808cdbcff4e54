/*
 * Builds relative directory names for audio, video, photo, crash, apk and tessdata files, each
 * ending in File.separator so that a file name can be appended directly. Each temp directory is
 * built from its parent; with a slash separator, tempAudioDir becomes audio/temp/.
 */
package com.calmetia.wordstudy.constants;

import java.io.File;

/**
 * None of the paths begins with a separator, so each one names a location only after it is joined
 * to a base directory.
 */
public class FilePaths {

    /**
     * 文件目录  音频目录
     */
    public static final String audioDir = "audio" + File.separator;

    /**
     * 临时音频缓存目录
     */
    public static final String tempAudioDir = audioDir + "temp" + File.separator;

    /**
     * 文件目录  视频目录
     */
    public static final String videoDir = "video" + File.separator;

    /**
     * 临时视频缓存目录
     */
    public static final String tempVideoDir = videoDir + "temp" + File.separator;

    /**
     * 文件目录  图片目录
     */
    public static final String photoDir = "photo" + File.separator;

    /**
     * 临时图片缓存目录
     */
    public static final String tempPhotoDir = photoDir + "temp" + File.separator;

    /**
     * 默认系统相册路径
     */
    public static final String cameraDir = "DCIM/Camera" + File.separator;
    /**
     * 文件目录  异常错误报告目录
     */
    public final static String crashDir = "crash" + File.separator;
    /**
     * 文件目录  apk目录
     */
    public final static String apkDir = "apk" + File.separator;
    /**
     * assets  目录   字库文件
     */
    public final static String tessDataDir = "tessdata" + File.separator;

}
