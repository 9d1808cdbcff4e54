/*
 * Thin wrappers over LogUtil.infoWithSource that tag notification messages with the source
 * NotificationShow and download messages with AdDownLoadService.
 */
package com.calmetia.wordstudy.utils.notification.utils;

import com.quatevex.common.utils.LogUtil;

public class NotificationLog {

	public static void logNotification(String content, String method, String msg) {

		LogUtil.infoWithSource(content,"NotificationShow",method,msg);
	}

	public static void logDownload(String content, String method, String msg) {

		LogUtil.infoWithSource(content,"AdDownLoadService",method,msg);
	}

}
