/*
 * Static pass-throughs to MobclickAgent from the Umeng analytics library, each wrapped in a
 * try/catch that prints the stack trace, so an analytics failure does not reach the caller. Most
 * methods catch Exception; reportError catches Throwable. Only the two-argument onEvent drops a
 * null context or blank event id, and like reportError it switches to the application context.
 * onEventWithParam reuses that onEvent when its parameter is blank.
 */
package com.quatevex.common.umeng;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengStatistics {

    public static void onResume(Context context) {
        try {
            MobclickAgent.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            MobclickAgent.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEventValue(Context context, String eventId,
                                    HashMap map, int value) {
        try {
            MobclickAgent.onEventValue(context, eventId, map, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context, String eventId, HashMap map) {
        try {
            MobclickAgent.onEvent(context, eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A blank param falls back to the two-argument onEvent, which applies its own null and blank
     * checks; otherwise the context is passed on as given, with no null check.
     */
    public static void onEventWithParam(Context context, String eventId, String param) {
        try {
            if (StringUtils.isBlank(param)) {
                onEvent(context, eventId);
                return;
            }
            LogUtil.debug("UmengStatistics", "onEventValue() eventId = " + eventId + ", param : " + param);
            MobclickAgent.onEvent(context, eventId, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onEvent(Context context, String eventId) {
        try {
            // Returns silently without logging, so a dropped event leaves no trace in the log.
            if (null == context || StringUtils.isBlank(eventId)) {
                return;
            }
            LogUtil.debug("UmengStatistics",
                    "onEventValue() eventId = " + eventId);
            MobclickAgent.onEvent(context.getApplicationContext(), eventId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageStart(String pageId) {
        try {
            MobclickAgent.onPageStart(pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPageEnd(String pageId) {
        try {
            MobclickAgent.onPageEnd(pageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onKillProcess(Context context) {
        try {
            MobclickAgent.onKillProcess(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches Throwable rather than Exception, so an Error raised inside the call is also printed
     * instead of thrown; a null context ends here too, through the failed getApplicationContext
     * call.
     */
    public static void reportError(Context context, Throwable e) {
        try {
            MobclickAgent.reportError(context.getApplicationContext(), e);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

}
