/*
 * Config that adds the bitmap shown when a big-picture notification is expanded.
 */
package com.calmetia.wordstudy.utils.notification.config;

import android.graphics.Bitmap;

public class BigPictureConfig extends NotificationConfig {

	public Bitmap bigPicture;     //大图
	
	public BigPictureConfig setBigPicture(Bitmap bigPicture) {
		this.bigPicture = bigPicture;
		return this;
	}
}
