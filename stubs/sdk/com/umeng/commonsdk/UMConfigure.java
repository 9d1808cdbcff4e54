// Stand-in for the Umeng common SDK configuration entry (com.umeng.commonsdk.UMConfigure), which is
// not served here. It only records the settings the app passes; nothing is sent anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Keeps the app key and channel for this process.
     */
    public static void init(Context context, String key, String channelValue, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelValue;
    }
}
