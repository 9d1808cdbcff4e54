/*
 * Contract for objects that produce a finished Notification for NotifyManager to post.
 */
package com.calmetia.wordstudy.utils.notification;

import android.app.Notification;

public interface INotificationBuild {
    /**
     * 构建通知栏
     */
    public Notification build();
}
