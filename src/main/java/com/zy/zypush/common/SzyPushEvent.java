package com.zy.zypush.common;

import android.content.Context;

public interface SzyPushEvent {
    /**
     * These ints travel in CommonReceiver.EXTRA_PUSH_EVENT; keep 0 and -1 unused, since the
     * dispatcher ignores both.
     */
    int REGISTER_SUCCESS = 1;
    int NOTIFICATION_ARRIVED = 2;
    /**
     * One value covers both a shown transmission and a clicked notification;
     * NotificationDispatcher splits them by the message's pushtype.
     */
    int NOTIFICATION_CLICK_OR_TRANSMISSION = 3;

    /**
     * 注册成功的处理
     *
     * @param curMessage: 当前推送消息实体
     */
    public void onRegisterSuccess(SzyPushMessage curMessage);

    /**
     * 处理透传推送的展示事件
     *
     * @param context：       上下文
     * @param szyPushMessage: 当前推送的对象实体
     */
    public void dealwithTransmissionAction(Context context, SzyPushMessage szyPushMessage);

    /**
     * 处理通知推送的到达事件
     *
     * @param context：  上下文
     * @param curMessage: 当前推送的对象实体
     */
    public void dealwithNotificationArrivedAction(Context context, SzyPushMessage curMessage);

    /**
     * 处理通知推送的点击事件
     *
     * @param context：  上下文
     * @param curMessage: 当前推送的对象实体
     */
    public void dealwithNotificationClickAction(Context context, SzyPushMessage curMessage);
}
