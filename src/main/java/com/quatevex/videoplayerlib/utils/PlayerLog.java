/*
 * Static logging gate: each method writes under one fixed tag only while the process-wide enabled
 * flag is true, and the flag starts as true.
 */
package com.quatevex.videoplayerlib.utils;

import android.util.Log;

public final class PlayerLog {

    private static final String TAG = "SZYVideoPlayer";

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PlayerLog.enabled = enabled;
    }

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    /**
     * The throwable is passed to Log.e along with the message. When it is null, Log.e logs only
     * the message.
     */
    public static void error(String message, Throwable e) {
        if (enabled) {
            Log.e(TAG, message, e);
        }
    }

}
