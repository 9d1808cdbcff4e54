/*
 * Key and label pairs for push configuration and events, where getKey gives the value compared in
 * code, such as "1" and "2" as the pushtype values read by NotificationDispatcher. The setters
 * change the single enum constant, so a change is seen by every caller in the process.
 */
package com.zy.zypush.common;

/**
 * Desc:推送配置
 *
 */
public enum SzyPushEnum {
    PUSH_PLATFORM("platform", "推送平台"),
    PUSH_PLATFORM_UMENG("umeng", "推送平台-友盟"),
    PUSH_TYPE("type", "推送类型"),
    PUSH_TYPE_TRANSMISSION("1", "推送类型-透传消息"),
    PUSH_TYPE_NOTIFICATION("2", "推送类型-通知消息"),
    PUSH_EVENT("event", "推送事件"),
    PUSH_EVENT_ARRIVED("arrived", "推送事件-到达"),
    PUSH_EVENT_SHOW("show", "推送事件-展示"),
    PUSH_EVENT_CLICK("click", "推送事件-点击"),
    PUSH_SYSTEM_NOTIFICATION_SWITCH("system_notification_switch","推送系统开关"),
    TRUE("T", "是"),
    FALSE("F", "否"),
    PUSH_MSGCODE("msgcode", "推送msgcode"),
    PUSH_MSGID("msgID", "推送msgID");

    private String key;
    private String value;

    SzyPushEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
