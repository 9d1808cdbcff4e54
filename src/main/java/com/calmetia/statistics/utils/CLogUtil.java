/*
 * Wraps android.util.Log behind one process-wide switch, which starts on. Every method returns
 * without logging when the switch is off. The overloads without a tag log under "CountLogUtil",
 * and those that take a method name prefix it as "method() ".
 */
package com.calmetia.statistics.utils;

import android.util.Log;

public class CLogUtil {

    private static final String TAG = "CountLogUtil";
    /**
     * volatile, so a setDebug call on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean isDebug = true;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String msg) {
        if (!isDebug) {
            return;
        }
        Log.i(TAG, msg);
    }

    public static void i(String tag, String method, String msg) {
        if (!isDebug) {
            return;
        }
        Log.i(tag, method + "() " + msg);
    }

    public static void d(String msg) {
        if (!isDebug) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void d(String tag, String method, String msg) {
        if (!isDebug) {
            return;
        }
        Log.d(tag, method + "() " + msg);
    }

    /**
     * The two-argument form treats its first argument as a method name, not as a tag; the tag is
     * always the fixed one.
     */
    public static void d(String method, String msg) {
        if (!isDebug) {
            return;
        }
        Log.d(TAG, method + "() " + msg);
    }

    public static void e(String method, String msg) {
        if (!isDebug) {
            return;
        }
        Log.e(TAG, method + "() " + msg);
    }

    public static void e(String tag, String method, String msg) {
        if (!isDebug) {
            return;
        }
        Log.e(tag, method + "() " + msg);
    }

}
