/*
 * Static helpers for debouncing clicks, reading the clock and reading facts about the app. The two
 * click checks each keep their own last-accepted time in a static field that every caller in the
 * process shares, and both methods are synchronized on the class, so concurrent calls read and
 * update one consistent value. The version helpers read package info from the package manager and
 * fall back to an empty string or 0 when it cannot be read.
 */
package com.quatevex.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Process;

import com.quatevex.common.constant.Constant;

import java.util.List;

/**
 * 防重复点击、时间与应用信息
 */
public class ClickUtils {

    /*两次点击的最小间隔*/
    private static final long MIN_CLICK_INTERVAL = 500;
    /*双击判定间隔*/
    private static final long DOUBLE_CLICK_INTERVAL = 800;

    /**
     * Both start at 0, so the first call to each check returns false for any current clock
     * reading.
     */
    private static long lastClickTime;
    private static long lastDoubleClickTime;

    /**
     * 距上次点击不足 500ms 时为 true（本次点击不计入）
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, so a burst of taps is measured from the first
        // accepted one: taps at 1000, 1300 and 1600 ms give false, true and false, since 1600 -
        // 1000 is not under 500. If the clock moves backwards, the difference is negative and the
        // check stays true until the clock passes the stored time again.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 距上次点击不足 800ms 时为 true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // The same rule with an 800 ms window and a separate field, so the two checks do not
        // affect each other.
        if (now - lastDoubleClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }

    /**
     * 当前时间（毫秒）
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return getCurrentTime();
    }

    /* ---------------------------- 应用信息 ---------------------------- */

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A missing package info and a null versionName both give an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 stands in when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    /**
     * 渠道：meta-data UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        // Returns whatever DeviceUtil.getMetaData gives for this key.
        return DeviceUtil.getMetaData(context, Constant.APP.UMENG_CHANNEL);
    }

    /**
     * 应用标识（包名）
     */
    public static String getAppGid(Context context) {
        // A null context gives an empty string instead of throwing.
        return context == null ? "" : context.getPackageName();
    }

    /**
     * 当前进程名；系统不返回进程列表时视为主进程（包名）
     */
    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may return null; that case, a missing service and any
            // exception all fall through to the package name.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    // The first entry with a matching pid and a non-null name wins.
                    if (info.pid == pid && info.processName != null) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName();
    }

    public static boolean isLandscape(Context context) {
        // Reads the current configuration on each call, so the result follows rotation; square or
        // undefined orientations count as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags 0 asks for the basic package info only; any failure becomes null, which the
            // callers turn into their own defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
