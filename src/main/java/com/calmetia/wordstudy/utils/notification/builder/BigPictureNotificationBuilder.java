/*
 * Adds the expanded big-picture style to the base notification, taking the bitmap from a
 * BigPictureConfig.
 */
package com.calmetia.wordstudy.utils.notification.builder;

import android.app.Notification;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.calmetia.wordstudy.utils.notification.config.BigPictureConfig;
import com.calmetia.wordstudy.utils.notification.config.NotificationConfig;

public class BigPictureNotificationBuilder extends BaseNotificationBuilder {

	public BigPictureNotificationBuilder(BigPictureConfig config) {
		super(config);
	}

	@Override
	public RemoteViews createContentView() {
		return null;
	}

	@Override
	public void updateViews(NotificationConfig notificationConfig) {
		// Narrows the config to BigPictureConfig and passes it to updateConfig.
		updateConfig((BigPictureConfig)notificationConfig);
	}

	public void updateConfig(BigPictureConfig config) {

	}

	@Override
	public final Notification build() {
		//基类代码
		Notification notification = super.build();
		if (notification == null) {
			return null;
		}
		//自己特制属性
		NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle(); //大图显示样式
		pictureStyle.setBigContentTitle(data.title);
		pictureStyle.setSummaryText(data.contentText);
		pictureStyle.bigPicture(((BigPictureConfig) data).bigPicture);
		builder.setStyle(pictureStyle);
		return builder.build();
	}

}
