/*
 * Answers two device checks from static build info: whether the manufacturer name contains
 * "meizu", and whether the OS API level is 29 or higher.
 */
package com.calmetia.wordstudy.permission.device;

import android.os.Build;

/**
 * 设备相关的操作辅助类
 */
public class DeviceCompat {
    /**
     * Lowercased once at class load, so the manufacturer check ignores case.
     */
    private static final String MANUFACTURER_LOWER = Build.MANUFACTURER.toLowerCase();

    /** 是否是魅族手机 */
    public static boolean isMeizu() {
        if (MANUFACTURER_LOWER.contains("meizu")) {
            return true;
        }
        return false;
    }

    /**
     *  是否是Android10及以上手机
     */
    public static boolean isAndroid10OrLater() {
        // Build.VERSION_CODES.Q = 29
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;
    }
}
