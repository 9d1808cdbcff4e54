/*
 * Handles the tap on a notification built from a pass-through push message.
 * PushInitHelper.showNotification wraps an intent for this service in a PendingIntent, carrying
 * the message and platform as extras. Each start hands that intent to a background task, which
 * reports the click and brings the app's main screen forward.
 */
package com.calmetia.wordstudy.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.calmetia.wordstudy.push.bean.PushMessage;
import com.calmetia.wordstudy.push.stats.PushCountUtil;

/**
 * 透传消息点击传递
 */
public class NotificationTransferService extends Service {

    /**
     * PushInitHelper.dispatchTransfer writes these extra keys. transfer reads the same literal
     * strings, so renaming only one side breaks the lookup.
     */
    public final static String EXTRA_DATA = "data";
    public final static String EXTRA_PLATFORM = "platform";
    private static final String TAG = "NotificationTransferService";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so it offers no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        // The work runs off the main thread in an AsyncTask. The returned start mode is the
        // superclass default.
        new TransferTask(this, intent).execute();

        return super.onStartCommand(intent, flags, startId);
    }

    private void transfer(Context context, Intent intent) {
        try {
            // 消息点击上报
            PushMessage message = (PushMessage) intent.getSerializableExtra("data");
            String platform = intent.getStringExtra("platform");
            PushCountUtil.reportPushClick(message, platform);

            PushInitHelper.startPush(true);
        } catch (Throwable e) {
            e.printStackTrace();
            // 异常时跳转到启动页
            // 这种跳转走 LauncherActivity
            PushInitHelper.startLauncherActivity(true);
        }
    }

    private class TransferTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private Intent  intent;

        private TransferTask(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            transfer(context, intent);
            return null;
        }
    }
}
