/*
 * Gives three interchangeable debug-log entry points that all forward to UILogUtil's d, so they
 * print only when its debug flag is on.
 */
package com.quatevex.ui.uibase.utils;

/**
 * uibase 的日志入口，输出与否由 {@link UILogUtil} 的调试开关决定。
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        UILogUtil.getInstance().d(tag, msg);
    }

    public static void d(String tag, String msg) {
        UILogUtil.getInstance().d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        UILogUtil.getInstance().d(tag, msg);
    }
}
