/*
 * Forces a Resources object's font scale back to 1.0 and, above API level M, its density back to
 * the display's initial density, so sizes are not enlarged by system settings. resetFontScale
 * edits the Configuration, calls applyDensity, then pushes the change with updateConfiguration.
 * The initial density is read once through reflection on the window manager service and kept in
 * cachedDensity.
 */
package com.quatevex.zth_camera.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;

import java.lang.reflect.Method;

/**
 * @description: 屏幕字体放大修复
 */
public class DisplayScaleFix {

    // 缓存的系统初始屏幕密度
    public static int cachedDensity;

    // fontScal=1.0，则不放大
    public static Resources resetFontScale(Resources res) {
        try {
            if (res != null) {
                // 获取配置信息
                Configuration config = res.getConfiguration();
                // Only acts when fontScale differs from 1.0, so a changed density alone, with
                // fontScale already 1.0, is left as it is.
                if (config != null && config.fontScale != 1.0f) {
                    config.fontScale = 1.0f;// 主要修改的是这个值
                    applyDensity(config);
                    // 更新配置信息
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        } catch (Exception e) {
        }
        // Returns the same instance it was given, null included; exceptions are swallowed so the
        // caller always gets res back.
        return res;
    }

    public static void applyDensity(Configuration configuration){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            int initialDensity = getInitialDensity();
            if (initialDensity > 0){
                configuration.densityDpi = initialDensity;
            }
        }
    }

    public static int getInitialDensity(){
        // Zero means not yet read. A failed lookup leaves it 0, so the reflection is retried on
        // the next call and applyDensity leaves densityDpi unchanged.
        if (0 != cachedDensity){
            return cachedDensity;
        }
        try {
            Class windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWMSMethod = windowManagerGlobal.getMethod("getWindowManagerService");
            getWMSMethod.setAccessible(true);
            // getWindowManagerService is static, so the receiver passed to invoke is ignored.
            Object wms = getWMSMethod.invoke(windowManagerGlobal);
            Method getDensityMethod = wms.getClass().getMethod("getInitialDisplayDensity", int.class);
            getDensityMethod.setAccessible(true);
            cachedDensity = (int) getDensityMethod.invoke(wms, Display.DEFAULT_DISPLAY);
        }catch (Exception e){
            e.printStackTrace();
        }
        return cachedDensity;
    }

}
