/*
 * Returns true only below Android 6.0 when the lowercased manufacturer name contains oppo or vivo;
 * a null manufacturer counts as empty and gives false.
 */
package com.quatevex.zth_camera.util;

import android.os.Build;

/**
 * OPPO/VIVO 在 Android 6.0 以下有自己的权限管理，系统查不到权限是否已被拒绝
 */
public class OppoVivoCompat {

    public static boolean isNeedCompat() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && (manufacturer.contains("oppo") || manufacturer.contains("vivo"));
    }
}
