/*
 * Measures elapsed milliseconds for logging, using monotonic nanoseconds on API 17 and newer and
 * wall-clock milliseconds on older releases.
 */
package com.quatevex.common.utils;

import android.annotation.TargetApi;
import android.os.SystemClock;

/**
 * 这个类主要用来打印特定的时间。
 *
 */
public class ElapsedTimeUtils {
    /**
     * The scale matches the unit getElapsedTime returns on the same device: 1e-6 for nanoseconds,
     * 1 for milliseconds, so a gap of 2,500,000 ns prints as 2.5 ms.
     */
    private static final double nanoToMilliScale = 17 <= android.os.Build.VERSION.SDK_INT ? 1d / Math.pow(10, 6) : 1d;

    private ElapsedTimeUtils() {
    }

    @TargetApi(17)
    public static long getElapsedTime() {
        if (17 <= android.os.Build.VERSION.SDK_INT) {
            return SystemClock.elapsedRealtimeNanos();
        }
        return System.currentTimeMillis();
    }

    /**
     * 获取到当前时间和给定时间的差值（单位ms）
     *
     * @param time 由getElapsedTime获取的时间
     */
    public static double getElapsedMillis(long time) {
        return (getElapsedTime() - time) * nanoToMilliScale;
    }

    /**
     * 打印从给定时间起经过的毫秒数
     *
     * @param log  LOG的tag
     * @param time 由getElapsedTime获取的开始时间
     */
    public static void logElapsed(String log, long time) {
        LogUtil.debug(log, " in " + getElapsedMillis(time) + "ms");
    }
}
