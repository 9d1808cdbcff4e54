/*
 * Wraps the system NotificationManager in a lazily created, process-wide singleton bound to the
 * application context. On Android O and later, construction creates the channel group and the push
 * channel, so they exist before anything is posted. Callers pass an INotificationBuild; notify
 * asks it for a Notification and posts it under an id, and cancel removes a notification by id.
 * When no id is given, the builder's hashCode serves as the id, which ties each posted
 * notification to the builder object that made it.
 */
package com.calmetia.wordstudy.utils.notification;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.utils.notification.utils.NotificationLog;

public class NotifyManager extends ContextWrapper {

    private final static String TAG = "a";

    private Context mContext;
    private NotificationManager mNotificationManager;

    public static String GROUP_ID = "com.calmetia.notification.groupId";

    // 普通push渠道ID
    public static String PUSH_CHANNEL_ID = "com.calmetia.notification.pushChannelId";

    // IM消息渠道ID
    public static String IM_CHANNEL_ID = "com.calmetia.notification.imChannelId";
    // 下载渠道ID
    public static String DOWNLOAD_CHANNEL_ID = "com.calmetia.notification.downloadChannelId";

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * instance.
     */
    private static volatile NotifyManager sInstance;

    private NotifyManager(Context context) {
        // Only the application context is kept, so passing an Activity does not keep that Activity
        // alive inside the singleton.
        super(context.getApplicationContext());
        NotificationLog.logNotification(TAG, "NotifyManager","NotifyManager初始化");
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel(mContext);
    }

    /**
     * The context argument counts only on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static NotifyManager getInstance(Context context) {
        if (null == sInstance) {
            synchronized (NotifyManager.class) {
                if (null == sInstance) {
                    sInstance = new NotifyManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Below Android O there are no channels, so nothing is done. The group is registered on every
     * call, but the push channel is created only when the system has none with that id, so an
     * existing channel and its settings are left as they are.
     */
    public void createNotificationChannel(Context context) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationLog.logNotification(TAG, "createNotificationChannel","创建通知channel");

        if(mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // 创建渠道组
        CharSequence groupName = context.getString(R.string.app_name);
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(NotifyManager.GROUP_ID, groupName);
        mNotificationManager.createNotificationChannelGroup(channelGroup);

        // 创建push渠道
        NotificationChannel pushChannel = mNotificationManager.getNotificationChannel(PUSH_CHANNEL_ID);
        if(pushChannel == null) {
            NotificationLog.logNotification(TAG, "createNotificationChannel","创建push channel");
            CharSequence pushChannelName = context.getString(R.string.notification_channel_title);
            pushChannel = new NotificationChannel(NotifyManager.PUSH_CHANNEL_ID, pushChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            pushChannel.setDescription(context.getString(R.string.notification_channel_title));
            pushChannel.enableLights(true);
            pushChannel.setGroup(NotifyManager.GROUP_ID);
            mNotificationManager.createNotificationChannel(pushChannel);
        }
    }

    public void notify(INotificationBuild build) {
        if(build == null) {
            return;
        }
        // The builders shown do not override hashCode, so the id follows object identity: posting
        // the same builder again replaces its notification, and cancel with that same builder
        // removes it.
        int id = build.hashCode();
        notify(id, build);
    }

    public void cancel(INotificationBuild build) {
        if(build == null) {
            return;
        }
        int id = build.hashCode();
        cancel(id, build);
    }

    public void notify(int id, INotificationBuild build) {
        if(build == null) {
            return;
        }
        // The base builder returns null when its config is null, and in that case nothing is
        // posted.
        android.app.Notification notification = build.build();
        if(notification == null) {
            return;
        }
        mNotificationManager.notify(id, notification);
        NotificationLog.logNotification(TAG, "notify","通知展示:" + id);
    }

    public void cancel(int id, INotificationBuild build) {
        if(build == null) {
            return;
        }
        // The builder only gates the call; the id alone selects which notification is removed.
        mNotificationManager.cancel(id);
        NotificationLog.logNotification(TAG, "cancel","通知取消:" + id);
    }
}
