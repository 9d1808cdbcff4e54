package com.quatevex.ui.uibase.inter;

import android.app.Application;

/**
 * Desc: Activity 的生命周期监听回调
 */

public interface ActivityLifecycleCallback extends Application.ActivityLifecycleCallbacks {
}
