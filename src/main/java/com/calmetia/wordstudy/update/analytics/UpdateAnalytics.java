/*
 * Static helpers that each record one fixed analytics event for the update flow, using the
 * application context from Core.
 */
package com.calmetia.wordstudy.update.analytics;

import com.quatevex.common.Core;
import com.quatevex.common.umeng.UmengStatistics;

/**
 * 类描述：升级模块统计事件
 *
 */
public class UpdateAnalytics {

    public static void logUpdateShow() {
        UmengStatistics.onEvent(Core.getContext(), "ev_update_show");
    }

    public static void logUpdateClick() {
        UmengStatistics.onEvent(Core.getContext(), "ev_update_click");
    }

    /**
     * AppUpdateManager fires this from its download listener once the APK file has finished
     * downloading.
     */
    public static void logDownloadSuccess() {
        UmengStatistics.onEvent(Core.getContext(), "ev_update_downloadsuc");
    }

    public static void logUpdateClose() {
        UmengStatistics.onEvent(Core.getContext(), "ev_update_close");
    }

    public static void logDownloadCancel() {
        UmengStatistics.onEvent(Core.getContext(), "ev_update_downloadcancel");
    }

}
