/*
 * Wraps the default EventBus so callers can check, register, unregister and post through one
 * class; each method forwards to EventBus.getDefault(), so every caller shares one bus.
 */
package com.calmetia.wordstudy.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 用于对EventBus进行隔离
 */
public class EventBusUtils {

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
