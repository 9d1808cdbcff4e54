/*
 * Converts dp to whole pixels with the system screen density, rounding: 14dp at density 1.5 gives
 * 21.
 */
package com.quatevex.ui.uibase.widget.refreshlayout.util;

import android.content.res.Resources;

/**
 * dp 与 px 换算（按系统屏幕密度）
 */
public class DensityUtil {

    private DensityUtil() {
    }

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
