/*
 * Routes push events to SzyPushHelper callbacks off the calling thread. dispatch drops event -1
 * and null messages, then starts a HandleMessageTask whose doInBackground calls handleMessage.
 * handleMessage picks the callback from the event code and, for click-or-transmission events, from
 * the IM-offline flag or the "pushtype" field of the message's custom JSON. sendBroadcast wraps an
 * event and message in an explicit intent to CommonReceiver, which calls dispatch again. One
 * lazily created instance is shared through getInstance.
 */
package com.zy.zypush.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quatevex.common.utils.LogUtil;
import com.zy.zypush.SzyPushHelper;

import org.json.JSONObject;

/**
 * Desc: 推送分发
 *
 */
public class NotificationDispatcher {
    /**
     * The log tag is the shared prefix from PushUtils.getLogTag followed by this class's simple
     * name.
     */
    private final String TAG = PushUtils.getLogTag() + NotificationDispatcher.class.getSimpleName();

    private NotificationDispatcher() {
    }

    private static NotificationDispatcher instance = null;

    public static NotificationDispatcher getInstance() {
        // Double-checked creation: the lock is taken only while the instance is still null, and
        // the inner check stops two threads that both passed the outer check from each building an
        // instance.
        if (instance == null) {
            synchronized (NotificationDispatcher.class) {
                if (instance == null) {
                    instance = new NotificationDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 分发推送
     *
     * @param context
     * @param pushEvent
     * @param curMessage
     */
    public void dispatch(Context context, int pushEvent, SzyPushMessage curMessage) {
        // Only -1 and a null message are dropped; any other code still starts a task, even one
        // handleMessage does not act on.
        if (pushEvent == -1 || curMessage == null) {
            return;
        }
        try {
            // AsyncTask.execute runs doInBackground on a background thread, so the helper
            // callbacks do not run on the caller's thread; a NoClassDefFoundError while loading
            // the task only prints a stack trace.
            new HandleMessageTask(context, pushEvent, curMessage).execute();
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public void sendBroadcast(Context context, int pushEvent, SzyPushMessage pushMessage) {
        Intent intent = new Intent(CommonReceiver.ACTION_PUSH);
        // Naming the component makes the broadcast explicit, so it is delivered to CommonReceiver
        // in this app.
        intent.setComponent(new ComponentName(context, CommonReceiver.class));
        intent.putExtra(CommonReceiver.EXTRA_PUSH_EVENT, pushEvent);
        // The message travels as a Serializable extra, which CommonReceiver reads back with
        // getSerializableExtra and a cast.
        intent.putExtra(CommonReceiver.EXTRA_PUSH_MSG, pushMessage);
        context.sendBroadcast(intent);
    }

    private class HandleMessageTask extends AsyncTask<Void, Void, Void> {
        private Context context = null;
        private SzyPushMessage message = null;
        /**
         * These defaults are always replaced by the constructor, which keeps the arguments until
         * doInBackground runs.
         */
        private int event = SzyPushEvent.REGISTER_SUCCESS;

        public HandleMessageTask(Context context, int event, SzyPushMessage message) {
            this.context = context;
            this.event = event;
            this.message = message;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                LogUtil.debug("tlw", "透传 展示 SzyNotificationUtils doInBackground: ");
                handleMessage(context, event, message);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.debug(TAG, "doInBackground ==> " + e.getMessage());
            }

            // Returns null because the task has no result to hand back.
            return null;
        }
    }

    /**
     * 处理推送
     *
     * @param context
     * @param event
     * @param szyPushMessage
     */
    private void handleMessage(Context context, int event, SzyPushMessage szyPushMessage) {
        try {
            Log.d(TAG, "handleMessage ==> event:" + event + "  szyPushMessage:" + szyPushMessage);
            // Event codes come from SzyPushEvent: 1 for registration, 2 for arrival, 3 for click
            // or transmission; any other code passes through without a callback.
            if (SzyPushEvent.REGISTER_SUCCESS == event) {
                //注册成功的回调
                LogUtil.debug(TAG, "AppPush 通知 注册成功 SzyNotificationUtils handleMessage: ");
                SzyPushHelper.getInstance().onRegisterSuccess(szyPushMessage);
            } else if (SzyPushEvent.NOTIFICATION_ARRIVED == event) {
                // 通知 到达
                LogUtil.debug(TAG, "通知 到达 SzyNotificationUtils handleMessage: ");
                SzyPushHelper.getInstance().dealwithNotificationArrivedAction(context, szyPushMessage);
            } else if (SzyPushEvent.NOTIFICATION_CLICK_OR_TRANSMISSION == event) {
                // 透传 展示 || 通知 点击
                if (szyPushMessage.isImOfflinePush()) {
                    //IM离线推送 IM离线处理
                    if (szyPushMessage.getMessage() != null) {
                        LogUtil.debug(TAG, "IM离线推送" + szyPushMessage.getMessage().toString());
                    }
                    SzyPushHelper.getInstance().dealwithNotificationClickAction(context, szyPushMessage);
                } else {
                    String defData = szyPushMessage.getCustommsg();
                    // If the custom payload is not valid JSON, the constructor throws and the
                    // outer catch logs it, so no callback runs.
                    JSONObject extrasJson = new JSONObject(defData);
                    // A missing "pushtype" defaults to the transmission key "1", so such payloads
                    // go to dealwithTransmissionAction; "2" selects the click handler, and any
                    // other value, such as "3", matches neither branch and does nothing.
                    String pushType = extrasJson.optString("pushtype", SzyPushEnum.PUSH_TYPE_TRANSMISSION.getKey());
                    if (SzyPushEnum.PUSH_TYPE_TRANSMISSION.getKey().equals(pushType)) {
                        //透传 展示
                        LogUtil.debug("tlw", "透传 展示 SzyNotificationUtils handleMessage: ");
                        SzyPushHelper.getInstance().dealwithTransmissionAction(context, szyPushMessage);
                    } else if (SzyPushEnum.PUSH_TYPE_NOTIFICATION.getKey().equals(pushType)) {
                        //通知 点击
                        LogUtil.debug("tlw", "通知 点击 SzyNotificationUtils handleMessage: ");
                        SzyPushHelper.getInstance().dealwithNotificationClickAction(context, szyPushMessage);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "handleMessage ==> " + e.getMessage());
        }
    }
}
