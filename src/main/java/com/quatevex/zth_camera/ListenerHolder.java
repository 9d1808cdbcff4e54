/*
 * Keeps one process-wide instance, created lazily with double-checked locking on the volatile
 * field, that holds the camera screen's action listener; the listener is null until set, and the
 * last value set is returned until it is replaced.
 */
package com.quatevex.zth_camera;

import com.quatevex.zth_camera.listener.BaseActionEventListener;

/**
 * 进程内保存相机页面的操作回调（回调对象不能放进 Intent）
 */
public class ListenerHolder {

    private static volatile ListenerHolder instance;

    private BaseActionEventListener actionEventListener;

    private ListenerHolder() {
    }

    public static ListenerHolder getInstance() {
        if (instance == null) {
            synchronized (ListenerHolder.class) {
                if (instance == null) {
                    instance = new ListenerHolder();
                }
            }
        }
        return instance;
    }

    public BaseActionEventListener getActionEventListener() {
        return actionEventListener;
    }

    public void setActionEventListener(BaseActionEventListener actionEventListener) {
        this.actionEventListener = actionEventListener;
    }
}
