package com.quatevex.ui.uibase.inter;

/**
 * Desc: 前后台切换的监听者
 */

public interface AppLifecycleObserver {
    /**
     * App 前后台状态切换的通知
     *
     * @param isForeground 是否在前台
     */
    void notifyAppStateChanged(boolean isForeground);
}
