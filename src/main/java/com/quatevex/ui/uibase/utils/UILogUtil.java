/*
 * Holds a single, eagerly created logger whose debug flag starts off. d prints only after
 * setDebug(true).
 */
package com.quatevex.ui.uibase.utils;

import android.util.Log;

/**
 * uibase 框架内部日志：调试开关由 UIBaseConfig 设置，关闭时只输出警告及以上级别。
 */
public class UILogUtil {

    private static final UILogUtil INSTANCE = new UILogUtil();

    private boolean debug = false;

    private UILogUtil() {
    }

    public static UILogUtil getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
