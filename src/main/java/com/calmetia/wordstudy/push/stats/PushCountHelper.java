/*
 * Writes debug log lines for push receipt and click events, and builds a small JSON extra that
 * describes the push channel and the notification switch. The log methods only format their three
 * arguments into LogUtil output. buildPushExtra combines getChannelCode and getSwitchState.
 */
package com.calmetia.wordstudy.push.stats;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.utils.NotificationUtil;
import com.zy.zypush.common.SzyPushEnum;

public class PushCountHelper {

    public static void logPvReceived(String msgCode, String pushId, String platform) {
        LogUtil.debug("PushCount", "pvReceived() msgcode = " + msgCode + ", push_id = " + pushId + ", platform:" + platform);
    }

    public static void logPvReceivedAgain(String msgCode, String pushId, String platform) {
        LogUtil.debug("PushCount", "pvReceived() msgcode = " + msgCode + ", push_id = " + pushId + ", platform:" + platform);
    }

    public static void logPushClick(String msgCode, String pushId, String platform) {
        LogUtil.debug("PushCount", "pushClick() msgcode = " + msgCode + ", push_id = " + pushId + ", platform:" + platform);
    }

    /**
     * For a Umeng push with notifications enabled, this yields chanel 2 and switch 1.
     */
    private static String buildPushExtra(String platform) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("chanel", getChannelCode(platform));
        jsonObject.put("switch", getSwitchState());
        return jsonObject.toJSONString();
    }

    private static int getSwitchState() {
        // 1 means notifications are enabled for the app context, 2 means they are disabled.
        return NotificationUtil.areNotificationsEnabled(Core.getContext()) ? 1 : 2;
    }

    private static int getChannelCode(String platform) {
        // Only the Umeng platform key maps to 2; any other platform value stays 0.
        int code = 0;
        if (SzyPushEnum.PUSH_PLATFORM_UMENG.getKey().equals(platform)) {
            code = 2;
        }
        return code;
    }
}
