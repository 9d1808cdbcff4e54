/*
 * Reads the status bar and navigation bar heights from the platform's own dimen resources and
 * rescales them from the system display density to the app's density. The navigation bar height is
 * 0 below API 14. It is also 0 when hasNavigationBar finds no bar, either because a system setting
 * reports the bar as hidden or because the real display is no larger than the usable area.
 */
package com.calmetia.wordstudy.user.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * 屏幕状态栏和导航栏高度工具类
 *
 */
public class ScreenBarUtils {


    /**
     * Looks up the named dimen in the "android" package; a missing name or a NotFoundException
     * yields 0.
     */
    private static int getSystemDimenHeight(Context context, String resName) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier(resName,
                    "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
                float systemDensity = Resources.getSystem().getDisplayMetrics().density;
                float appDensity = context.getResources().getDisplayMetrics().density;
                // Converts to the app's density, for example 72 px at system density 3.0 and app
                // density 2.0 gives round(72 * 3.0 / 2.0) = 108.
                result = Math.round(result * systemDensity / appDensity);
            }
        } catch (Resources.NotFoundException ignored) {
        }
        return result;
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimenHeight(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Any orientation other than portrait, including undefined, reads the landscape dimen.
        boolean isPortrait = context.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return result;
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        if (hasNavigationBar(((Activity) context))) {
            result = getSystemDimenHeight(context, isPortrait ? "navigation_bar_height"
                    : "navigation_bar_height_landscape");
        }
        return result;
    }

    private static boolean hasNavigationBar(Activity activity) {
        // 新版本的android 可以隐藏底部的虚拟导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Settings.Global.getInt(activity.getContentResolver(),
                "force_fsg_nav_bar", 0) != 0) {
            // A nonzero "force_fsg_nav_bar" global setting is taken to mean the bar is hidden.
            return false;
        }
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // 低于 17 时无法取得真实尺寸，realDisplayMetrics 保持为 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // For example, a real display of 1080x2340 and a usable display of 1080x2210 differ by 130
        // in height, so this returns true; below API 17 the real size stays 0 and this is always
        // false.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }
}
