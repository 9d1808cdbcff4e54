/*
 * Builds a plain notification from a NotificationConfig using only the base settings, with no
 * custom layout and no response to config updates.
 */
package com.calmetia.wordstudy.utils.notification.builder;

import android.app.Notification;
import android.widget.RemoteViews;

import com.calmetia.wordstudy.utils.notification.config.NotificationConfig;

public class DefaultNotificationBuilder extends BaseNotificationBuilder<NotificationConfig> {

	/**
	 * 若要自己绑定自定义Notification，请重写该build方法
	 */
	@Override
	public Notification build() {
		return super.build();
	}

	@Override
	public RemoteViews createContentView() {
		// Null keeps the standard system layout.
		return null;
	}

	public DefaultNotificationBuilder(NotificationConfig data) {
		super(data);
	}

	@Override
	public void updateViews(NotificationConfig notificationConfig) {

	}
}
