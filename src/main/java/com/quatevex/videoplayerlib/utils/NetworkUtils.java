/*
 * Answers connectivity questions from the active network of ConnectivityManager. A null context, a
 * missing service and the absence of an active network are all treated as offline.
 */
package com.quatevex.videoplayerlib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 播放器用到的网络状态工具
 */
public class NetworkUtils {

    /**
     * 无网络
     */
    public static final int NETWORK_NONE = -100;

    /**
     * Returns null instead of throwing when there is no context or no connectivity service, and
     * callers treat null as no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    /**
     * @return 当前连接的 ConnectivityManager 类型（TYPE_WIFI、TYPE_MOBILE...），无网络时为 -100
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is not yet connected also gives NETWORK_NONE, so the result is
        // either the type of a connected network or -100.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType();
    }
}
