/*
 * Builds absolute paths for the app's storage folders and creates each folder before returning its
 * path. getExternalFilePath puts external paths under a tido folder at the storage root.
 * getCacheFilePath puts cache paths in the app-specific external cache when storage is available,
 * and in the internal cache otherwise. The named getters at the end each pass one FilePaths entry
 * to one of these two methods.
 */
package com.calmetia.wordstudy.utils;

import android.os.Environment;

import com.quatevex.common.Core;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.constants.FilePaths;

import java.io.File;

/**
 * description ：获取各个模块存储文件的绝对路径
 */
public class FileDirHelper {

    private static final String separator = File.separator;

    private static final String logTag = "FileDirHelper";

    private static final String tidoDirSuffix = separator + "tido" + separator;

    public FileDirHelper() {
    }

    /**
     * 文件位置：{外部存储根目录}/tido/{subPath}/
     *
     * @param subPath
     * @return
     */
    public static String getExternalFilePath(String subPath) {

        // Returns "" when storage is unavailable or anything throws. A failed folder creation is
        // only logged, so the path is still returned. The result ends with a separator, so subPath
        // audio gives {root}/tido/audio/.
        try {
            if (!isStorageAvailable()) {
                return "";
            }

            File file = new File(Environment.getExternalStorageDirectory() + tidoDirSuffix + subPath);
            if (!FileUtils.createFile(file)) {
                LogUtil.logDebug(logTag, "文件创建状态：" + FileUtils.getFileStatus(file));
            }

            LogUtil.logDebug(logTag, "文件地址" + file.getAbsolutePath());
            return file.getAbsolutePath() + separator;
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }


    public static String getCacheDirPath() {

        try {
            String cachePath;
            // Uses the same test as isStorageAvailable. A null external cache directory makes
            // getPath throw, and the catch turns that into "".
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                cachePath = Core.getContext().getExternalCacheDir().getPath();
            } else {
                cachePath = Core.getContext().getCacheDir().getPath();

            }
            return cachePath;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike getExternalFilePath, this returns a path with no trailing separator and does not
     * check storage availability first.
     */
    public static String getCacheFilePath(String subPath) {
        String cachePath = getCacheDirPath() + separator + subPath;
        File file = new File(cachePath);
        if (!FileUtils.createFile(file)) {
            LogUtil.logDebug(logTag, "文件创建状态：" + FileUtils.getFileStatus(file));
        }

        LogUtil.logDebug(logTag, "文件地址" + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * 获取SDCARD存储路径
     */
    public static String getExternalStoragePath(String subDir) {

        if (!isStorageAvailable()) {
            return "";
        }

        File dir = Environment.getExternalStorageDirectory();
        if (dir == null) {
            return "";
        }

        String path = dir.getPath() + File.separator;
        // A blank subDir returns the storage root itself, ending in a separator. Otherwise the
        // folder is created, and because File drops a trailing separator, the result has none.
        if (StringUtils.isBlank(subDir)) {
            return path;
        }

        File file = new File(path + subDir + File.separator);
        if (!FileUtils.createFile(file)) {
            LogUtil.logDebug(logTag, "文件创建状态：" + FileUtils.getFileStatus(file));
        }

        LogUtil.logDebug(logTag, "文件地址" + file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * True when external storage is mounted, or when it is built in (not removable) even if it is
     * not reported as mounted.
     */
    public static Boolean isStorageAvailable() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return true;
        }
        return false;
    }

    /**
     * The getters below each resolve one FilePaths entry. getLogDir and getDatabaseDir use the
     * cache directory, and the rest live under tido on external storage.
     */
    public static String getDownloadDir() {
        return getExternalFilePath(FilePaths.audioDir);
    }

    public static String getLogDir() {
        return getCacheFilePath(FilePaths.tempAudioDir);
    }

    public static String getCoursewareDir() {
        return getExternalFilePath(FilePaths.photoDir);
    }

    public static String getRecordDir() {
        return getExternalFilePath(FilePaths.tempPhotoDir);
    }

    public static String getImageDir() {
        return getExternalFilePath(FilePaths.videoDir);
    }

    public static String getDataDir() {
        return getExternalFilePath(FilePaths.tempVideoDir);
    }

    public static String getTempDir() {
        return getExternalFilePath(FilePaths.crashDir);
    }

    public static String getDatabaseDir() {
        return getCacheFilePath(FilePaths.apkDir);
    }
}
