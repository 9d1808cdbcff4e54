/*
 * Lazily created logging singleton that forwards info, warning and error messages to an optional
 * ILog under the fixed tag zth_camera_log. Every message is prefixed with the millisecond time the
 * singleton was built, so all lines from one instance share that stamp; nothing is logged while no
 * ILog is set.
 */
package com.quatevex.zth_camera;

import android.support.annotation.NonNull;

public class CameraLogger {

    private final String logTag = "zth_camera_log";
    private ILog logger;
    private static CameraLogger instance;

    private long startTime;

    private CameraLogger() {
        // Captured once per instance; release() discards the instance, so the next getInstance()
        // builds a new one with a new stamp and no logger.
        startTime = System.currentTimeMillis();
    }

    public static CameraLogger getInstance() {
        if (instance == null) {
            synchronized (CameraLogger.class) {
                if (instance == null) {
                    instance = new CameraLogger();
                }
            }
        }
        return instance;
    }

    public void setLogger(ILog logger) {
        this.logger = logger;
    }

    public void release() {
        logger = null;
        instance = null;
    }

    /**
     * Any exception thrown by the ILog is caught and printed, so logging never fails the caller.
     * Example: the message "open" is passed on as the startTime value, a space, then "open".
     */
    void logInfo(@NonNull String when, @NonNull String message) {
        try {
            if (logger != null) {
                message = startTime + " " + message;
                logger.logI(logTag, when, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void logWarning(@NonNull String when, @NonNull String message) {
        try {
            if (logger != null) {
                message = startTime + " " + message;
                logger.logW(logTag, when, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void logError(@NonNull String when, @NonNull String message) {
        try {
            if (logger != null) {
                message = startTime + " " + message;
                logger.logE(logTag, when, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
