/*
 * A static forwarder: onEvent passes its context and event id unchanged to
 * UmengStatistics.onEvent.
 */
package com.quatevex.common.statistics;

import android.content.Context;

import com.quatevex.common.umeng.UmengStatistics;

/**
 * 页面与事件统计入口，转交友盟统计
 */
public class StatisticsUtils {

    public static void onEvent(Context context, String eventId) {
        UmengStatistics.onEvent(context, eventId);
    }
}
