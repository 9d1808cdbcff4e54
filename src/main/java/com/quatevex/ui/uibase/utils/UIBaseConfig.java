/*
 * Holds the process-wide Application and an optional throwable listener that the other utilities
 * rely on. init runs once per process: it stores the application context, initialises the activity
 * stack manager and screen metrics, and applies the debug flag. A later init call, including one
 * with a different debug value, is ignored, so setDebug changes the flag afterwards.
 * getApplication returns null until init has run.
 */
package com.quatevex.ui.uibase.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.quatevex.ui.uibase.constant.ConstantFlags;
import com.quatevex.ui.uibase.inter.IUIBaseThrowableListener;
import com.quatevex.ui.uibase.manager.ActivityStackManager;

/**
 * 全局配置
 */
public class UIBaseConfig {
    @SuppressLint("StaticFieldLeak")
    private static Application application;
    private static IUIBaseThrowableListener throwableListener;

    public synchronized static void init(@NonNull Context context, boolean debug) {
        // The null check makes init run once; synchronized stops two threads from both passing it.
        if (application == null) {
            application = (Application) context.getApplicationContext();
            ActivityStackManager.getInstance().init(application);
            initScreen(context);
            applyDebug(debug);
        }
    }

    public synchronized static void init(@NonNull Context context) {
        init(context, false);
    }

    public static void setDebug(boolean debug) {
        applyDebug(debug);
    }

    private static void applyDebug(boolean debug) {
        // Keeps the shared flag and the logger's debug setting in step.
        ConstantFlags.enabled = debug;
        UILogUtil.getInstance().setDebug(debug);
    }

    public static Application getApplication() {
        return application;
    }

    public static ActivityStackManager getManager() {
        return ActivityStackManager.getInstance();
    }

    private static void initScreen(@NonNull Context context) {
        ScreenUtil.init(context);
    }

    /**
     * 设置异常监听
     */
    public static void setThrowableListener(IUIBaseThrowableListener listener) {
        throwableListener = listener;
    }

    public static void dispatchThrowable(@NonNull Throwable throwable) {
        // The throwable is dropped when no listener is set.
        if (throwableListener != null) {
            throwableListener.catchThrowable(throwable);
        }
    }

    public static void release() {
        // The application reference stays set, so a later init call after release does nothing.
        throwableListener = null;
        ActivityStackManager.getInstance().release(getApplication());
    }
}
