/*
 * Records app start and exit events with the TidoCount statistics client, tagging each event with
 * the channel string saved under the active_from cache key. Each start also sends that channel to
 * Umeng as an "active" event. countStart starts Core's stay-time counter, and countExit later
 * reads Core.getStayTime for the exit event.
 */
package com.calmetia.wordstudy.statistics;

import com.quatevex.common.Core;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountStartup;

/**
 * 启动统计
 */
public class StartupCounter {
    public static String activeFromKey = "active_from";
    public static String callFromKey = "call_from";

    public static void countStart(int status) {
        // Any exception while counting the start is caught and printed, so it does not propagate
        // to the caller.
        try {
            Core.getStayTimeCount().startCount();
            // Falls back to an empty string when no channel has been saved.
            String activeFrom = Core.getParamsCacheManager().getString(activeFromKey, "");
            LogUtil.error("CountStartup", "countStart() active_from=" + activeFrom);
            CountStartup countStartup = new CountStartup();
            countStartup.setActive_from(activeFrom);
            countStartup.setStatus(status);
            countStartup.setCall_from("");
            // Start events carry zero stay time and an empty call source.
            countStartup.setStay_time(0);
            TidoCount.getInstance().addStartup(countStartup);

            reportActive();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void countExit() {
        // Exit events use status 0 and the stay time reported by Core.
        float stayTime = Core.getStayTime();
        String activeFrom = Core.getParamsCacheManager().getString(activeFromKey, "");
        LogUtil.error("CountStartup", "countExit() active_from=" + activeFrom);
        CountStartup countStartup = new CountStartup();
        countStartup.setActive_from(activeFrom);
        countStartup.setStatus(0);
        countStartup.setCall_from("");
        countStartup.setStay_time(stayTime);
        TidoCount.getInstance().addStartup(countStartup);
    }

    /**
     * 渠道激活统计
     */
    public static void reportActive()
    {
        // Read again here rather than passed in, so reportActive can also be called on its own.
        String activeFrom = Core.getParamsCacheManager().getString(activeFromKey, "");
        UmengStatistics.onEventWithParam(Core.getContext(), "active", activeFrom);

    }

}
