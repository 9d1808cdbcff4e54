/*
 * Reads the active network from ConnectivityManager. getNet classifies it as 1 for Wi-Fi, 2 for
 * mobile and 0 for anything else, and isNetworkAvailable reduces the same query to a boolean.
 * stringNotNull turns null into "".
 */
package com.calmetia.statistics.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CountUtils {

    /**
     * get Network type
     * <p>
     * 1 WIFI
     * <p>
     * 2 移动网络
     * <p>
     * 0 网络断开
     */
    public static int getNet(Context context) {
        CLogUtil.i("CountUtils", "getNet", "***** start ****");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays 0 when there is no manager, no active network, an unavailable network, any other
        // transport type, or an exception.
        int result = 0;
        if (connectivityManager == null) {
            return result;
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isAvailable()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = 1;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    result = 2;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        CLogUtil.i("CountUtils", "getNet", "***** end **** net=" + result);
        return result;
    }

    /**
     * 是否有网络
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return null != networkInfo && networkInfo.isAvailable();
        } catch (Throwable e) {
            e.printStackTrace();
            // An exception during the query is reported as available, unlike getNet, which reports
            // 0 in that case.
            return true;
        }
    }

    public static String stringNotNull(String s) {
        return s == null ? "" : s;
    }

}
