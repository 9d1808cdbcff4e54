/*
 * Receives the explicit broadcast built by NotificationDispatcher.sendBroadcast, reads the event
 * code and serialized message from its extras, logs them and hands them back to
 * NotificationDispatcher.dispatch.
 */
package com.zy.zypush.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quatevex.common.utils.LogUtils;

public class CommonReceiver extends BroadcastReceiver {
    public final static String ACTION_PUSH = "com.calmetia.intent.action.push";
    public final static String EXTRA_PUSH_EVENT = "push_event";
    public final static String EXTRA_PUSH_MSG = "push_msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int pushEvent = 0;
            SzyPushMessage pushMessage = null;
            // A missing event extra reads as 0, which passes dispatch's check but matches none of
            // the event codes handled there.
            pushEvent = intent.getIntExtra(EXTRA_PUSH_EVENT, 0);
            pushMessage = (SzyPushMessage) intent.getSerializableExtra(EXTRA_PUSH_MSG);
            LogUtils.infoLog(PushUtils.getLogTag(), "AppPush CommonReceiver onReceive pushEvent:" + pushEvent + " pushMessage:" + pushMessage);
            NotificationDispatcher.getInstance().dispatch(context, pushEvent, pushMessage);
        }
    }
}
