/*
 * Static helpers for the push module: reading a manifest meta-data value as a string, debouncing
 * clicks against one shared last-click timestamp, and building the common log-tag prefix.
 */
package com.zy.zypush.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;

public class PushUtils {
    private static long lastClickTime;

    /**
     * 获取manifest标签的值
     *
     * @param context
     * @param key
     * @return
     */
    public synchronized static String getMetaData(Context context, String key) {
        // Every failure path yields an empty string: a blank key, no package manager, no
        // application info, no meta-data bundle, an absent key or any exception.
        String metaValue = "";
        if (TextUtils.isEmpty(key)) {
            return "";
        } else {
            try {
                PackageManager packagemanager = context.getPackageManager();
                if (packagemanager != null) {
                    // Without GET_META_DATA, metaData is not filled in.
                    ApplicationInfo applicationinfo = packagemanager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationinfo != null)
                        if (applicationinfo.metaData != null) {
                            Object value = applicationinfo.metaData.get(key);
                            // String.valueOf turns non-string meta-data, such as a number, into
                            // text.
                            metaValue = value == null ? "" : String.valueOf(value);
                        }
                }
            } catch (Exception e) {
                metaValue = "";
            }
        }

        // Every "SZY_" is removed, so a value of "SZY_abc" comes back as "abc".
        return metaValue.replace("SZY_", "");
    }

    //防止重复点击事件
    public static boolean isQuickClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean doubleClick = false;
        // Only a click more than 1000 ms after the last accepted one updates lastClickTime; e.g.
        // accepted at 5000, then 5600 gives a difference of 600 and returns true, then 6200 gives
        // 1200 and returns false.
        if (Math.abs(timeD) > 1000) {
            lastClickTime = time;
        } else {
            doubleClick = true;
        }
        LogUtil.debug("Utils", " -> : doubleClick(): isQuickClick = " + doubleClick);
        return doubleClick;
    }

    public static String getLogTag() {
        String logTag = "AppPush" +
                "==>";
        return logTag;
    }
}
