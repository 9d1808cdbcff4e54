/*
 * Reads the display metrics of the given context's resources to give the screen size in pixels and
 * to convert dp.
 */
package com.quatevex.zth_camera.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating so the result rounds: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which is 28 px.
        return (int) (dp * getMetrics(context).density + 0.5f);
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
