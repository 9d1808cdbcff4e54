/*
 * Reports push notification shows and clicks to two places: a Umeng event and a CountPush record
 * handed to TidoCount. Each report copies the message's display type and id and sets status 1 for
 * a show or 2 for a click. The platform argument only reaches the debug log.
 * reportPushShowIfVisible checks the system notification setting first. reportPushShow and
 * reportPushClick catch and print any exception, so a failure while reporting does not reach their
 * caller.
 */
package com.calmetia.wordstudy.push.stats;

import com.quatevex.common.Core;
import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountPush;
import com.calmetia.wordstudy.push.bean.PushMessage;
import com.calmetia.wordstudy.utils.NotificationUtil;

/**
 * desc: 推送内容展现点击上报
 */
public class PushCountUtil {

    private static final String TAG = "PushCountUtil";

    /**
     * 通知内容展现。
     */
    public static void reportPushShow(PushMessage message, String platform) {
        try {
            LogUtil.debug(TAG, " pushShow(): data:" + message + ",platform:" + platform);
            UmengStatistics.onEvent(Core.getContext(), "push_msg_show");
            CountPush info = new CountPush();
            info.setPush_type(String.valueOf(message.getDisplayType()));
            info.setPush_id(message.getMsgId());
            // Status 1 marks a show; reportPushClick sends the same record with status 2.
            info.setStatus(1);
            TidoCount.getInstance().addPush(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知内容点击
     */
    public static void reportPushClick(PushMessage message, String platform) {
        try {
            LogUtil.debug(TAG, " pushClick(): message:" + message + ",platform:" + platform);
            UmengStatistics.onEvent(Core.getContext(), "push_msg_click");
            CountPush info = new CountPush();
            info.setPush_type(String.valueOf(message.getDisplayType()));
            info.setPush_id(message.getMsgId());
            info.setStatus(2);
            TidoCount.getInstance().addPush(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知栏开启时上报通知内容的展现。
     */
    public static void reportPushShowIfVisible(PushMessage message, String platform) {
        // 通知栏展示判断
        boolean areNotificationsEnabled = NotificationUtil.areNotificationsEnabled(Core.getContext());
        LogUtil.debug(TAG, " pushShowVisibleNotify(): data:" + message + ",platform:" + platform);
        LogUtil.info(TAG, "通知是否展现：" + areNotificationsEnabled);
        // When notifications are switched off, nothing is reported, not even the Umeng event.
        if (areNotificationsEnabled) {
            UmengStatistics.onEvent(Core.getContext(), "push_msg_show");
            CountPush info = new CountPush();
            info.setPush_type(String.valueOf(message.getDisplayType()));
            info.setPush_id(message.getMsgId());
            info.setStatus(1);
            TidoCount.getInstance().addPush(info);
        }
    }
}
