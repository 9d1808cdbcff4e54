/*
 * Short-named static wrappers that pass the tag and message unchanged to LogUtil: d to debug, i to
 * info, w to warn, e to error.
 */
package com.quatevex.common.utils;

/**
 * 简写日志，转交 {@link LogUtil}
 */
public class Logger {

    public static void d(String tag, String message) {
        LogUtil.debug(tag, message);
    }

    public static void i(String tag, String message) {
        LogUtil.info(tag, message);
    }

    public static void w(String tag, String message) {
        LogUtil.warn(tag, message);
    }

    public static void e(String tag, String message) {
        LogUtil.error(tag, message);
    }
}
