/*
 * Sends debug and error messages to LogUtil under one fixed tag so all download logs can be
 * filtered together.
 */
package com.quatevex.downloadlibrary.core.utils;

import com.quatevex.common.utils.LogUtil;

/**
 * 下载库日志
 */
public class Logger {

    private static final String TAG = "DownloadLibrary";

    public static void d(String message) {
        LogUtil.debug(TAG, message);
    }

    public static void e(String message) {
        LogUtil.error(TAG, message);
    }
}
