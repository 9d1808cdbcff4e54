/*
 * Turns a NotificationConfig into a Notification through NotificationCompat.Builder, applying the
 * channel, icons, text, custom view, tap intent, sound, vibrate and light defaults, ticker,
 * auto-cancel, time and priority. Subclasses supply an optional custom content view and react to
 * config changes through updateViews, which setDataAndNotify calls after swapping the config. The
 * builder stays in a field after build, so a subclass can add a style and build again.
 */
package com.calmetia.wordstudy.utils.notification.builder;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.SBApplication;
import com.calmetia.wordstudy.utils.notification.INotificationBuild;
import com.calmetia.wordstudy.utils.notification.config.NotificationConfig;
import com.calmetia.wordstudy.utils.notification.utils.NotificationLog;

public abstract class BaseNotificationBuilder<T extends NotificationConfig> implements INotificationBuild {

	private final static String TAG = "a";

	/**
	 * Replaced on every build call, so it is valid for a subclass only after super.build() has
	 * run.
	 */
	protected NotificationCompat.Builder builder;
	public Context context;
	public T data;

	public abstract RemoteViews createContentView();

	public abstract void updateViews(T notificationConfig);

	/**
	 * The context comes from SBApplication, not from the caller.
	 */
	public BaseNotificationBuilder(T data) {
		this.context = SBApplication.getContext();
		this.data = data;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setDataAndNotify(T data) {
		NotificationLog.logNotification(TAG, "setDataWithNotify","设置数据并更新");
		this.data = data;
		notifyDataChanged();
	}

	public void notifyDataChanged() {
		NotificationLog.logNotification(TAG, "notifyDataSetChanged","更新数据view");
		updateViews(this.data);
	}

	public Notification build() {
		// No config means no notification, and NotifyManager treats the null as nothing to post.
		if (data == null) {
			return null;
		}

		NotificationLog.logNotification(TAG, "build","通知栏属性的构建");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationLog.logNotification(TAG, "build","8.0+ 创建builder");
			// On O and later the config's channelId picks the channel; by default this is the push
			// channel that NotifyManager creates.
			builder = new NotificationCompat.Builder(context, data.channelId);
		} else {
			NotificationLog.logNotification(TAG, "build","8.0- 创建builder");
			builder = new NotificationCompat.Builder(context);
			builder.setPriority(1);
		}
		
		//设置小图标
		builder.setSmallIcon(data.smallIcon);
		
		builder.setColor(ContextCompat.getColor(context, R.color.common_color));
		
		if (data.largeIconRes != 0) {
			Bitmap largeBMP = BitmapFactory.decodeResource(context.getResources(), data.largeIconRes);
			builder.setLargeIcon(largeBMP);
		}
		
		//设置标题
		builder.setContentTitle(data.title);
		//设置内容
		if (!TextUtils.isEmpty(data.contentText)) {
			builder.setContentText(data.contentText);
		}
		
		//[简单自定义]设置自定义通知布局
		if (createContentView() != null) {
			builder.setCustomContentView(createContentView());
		}
		
		if (data.contentIntent != null) {
			builder.setContentIntent(data.contentIntent);
		}
		
		// The flags are ORed together. With the config defaults (sound and lights on, vibrate off)
		// this gives DEFAULT_SOUND | DEFAULT_LIGHTS = 1 | 4 = 5.
		int defaults = 0;
		
		boolean isSound = data.sound;
		boolean isVibrate = data.vibrate;
		boolean isLight = data.lights;
		
		if (isSound) {
			defaults = defaults | Notification.DEFAULT_SOUND;
		}
		if (isVibrate) {
			defaults = defaults | Notification.DEFAULT_VIBRATE;
		}
		if (isLight) {
			defaults = defaults | Notification.DEFAULT_LIGHTS;
		}
		
		// When all three are off, setDefaults is not called at all.
		if (defaults != 0) {
			builder.setDefaults(defaults);
		}

		NotificationLog.logNotification(TAG, "build"," 通知声音属性: " + defaults );

		if (!TextUtils.isEmpty(data.ticker)) {
			builder.setTicker(data.ticker);
		}

		builder.setAutoCancel(data.autoCancel);
		builder.setWhen(data.when);
		// This is applied on every version and after the earlier pre-O setPriority, so the
		// config's priority is the one that takes effect.
		builder.setPriority(data.priority);

		return builder.build();
	}

}
