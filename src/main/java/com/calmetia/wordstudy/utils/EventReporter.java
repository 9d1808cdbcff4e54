package com.calmetia.wordstudy.utils;

import com.quatevex.common.Core;
import com.quatevex.common.umeng.UmengStatistics;

/**
 * 事件上报（友盟统计），source 为触发事件的页面
 */
public class EventReporter {

    public static void report(String eventId, String source) {
        UmengStatistics.onEventWithParam(Core.getContext(), eventId, source);
    }
}
