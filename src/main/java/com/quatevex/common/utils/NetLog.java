/*
 * Adds the "[Net] " prefix to every tag and forwards to LogUtil at the same level, so network logs
 * can be filtered by tag.
 */
package com.quatevex.common.utils;

/**
 * 网络请求日志，统一加 "[Net]" 前缀；警告和错误同时写入日志文件
 */
public class NetLog {

    private static final String PREFIX = "[Net] ";

    public static void info(String tag, String message) {
        LogUtil.info(PREFIX + tag, message);
    }

    public static void warn(String tag, String message) {
        LogUtil.warn(PREFIX + tag, message);
    }

    public static void error(String tag, String message) {
        LogUtil.error(PREFIX + tag, message);
    }
}
