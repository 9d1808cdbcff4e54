/*
 * getVersionName returns ClickUtils.getVersionName's result as it is.
 */
package com.quatevex.common.utils;

import android.content.Context;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 应用版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        return ClickUtils.getVersionName(context);
    }
}
