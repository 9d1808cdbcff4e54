/*
 * Runs the earliest app setup once, guarded by a synchronized static flag.
 */
package com.calmetia.wordstudy.utils.init;

import com.quatevex.common.utils.LogUtils;

/**
 * 应用最早阶段（Application.attachBaseContext，Core 的 Context 已可用）的初始化
 */
public class AppInitHelper {

    private static boolean initialized;

    /**
     * 只执行一次：初始化日志工具
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set before LogUtils.init, so an init that throws is not retried.
        initialized = true;
        LogUtils.init();
    }
}
