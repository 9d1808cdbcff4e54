/*
 * Counts how many times each popup has been shown today for the current user. The count is stored
 * as PopupData in the params cache under userId + "_popup_" + popupId. recordShown adds one after
 * each display and starts a fresh record when the stored one is from another day. isTaskFinish
 * reports whether today's limit has been reached, so that PopupManager skips that popup.
 */
package com.calmetia.wordstudy.main.popup;

import com.quatevex.common.Core;
import com.quatevex.common.utils.DateUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.main.bean.PopupBean;

/**
 * 弹框数据 持久化 SP
 */

public class PopupStatus {
	private static final String logTag = "PopupUtils";

	/**
	 * if task finish
	 *
	 * @return true when the popup should no longer be shown
	 */
	public static boolean isTaskFinish(String popupId) {
		final String key = UserSession.getInstance().getUserInfo().getUserId() + "_popup_" + popupId;
		//noinspection unchecked
		PopupData popupData = Core.getParamsCacheManager().getObject(key, PopupData.class, null);
		logTask("isTaskFinish", "popupData=" + popupData);
		if (popupData == null) {
			return false;
		}
		// 是否为同一天
		if (!DateUtil.isSameDay(System.currentTimeMillis(), popupData.getTime())) {
			return false;
		}
		// 判断任务次数是否完成
		return popupData.isFinish() || popupData.getShowTimes() >= popupData.getPopupNum();
	}

	/**
	 * task finish count + 1
	 */
	public static synchronized void recordShown(PopupBean popBean) {
		final String key = UserSession.getInstance().getUserInfo().getUserId() + "_popup_" + popBean.getPopupId();
		//noinspection unchecked
		PopupData popupData = Core.getParamsCacheManager().getObject(key, PopupData.class, null);
		if (popupData == null || !DateUtil.isSameDay(System.currentTimeMillis(), popupData.getTime())) {
			popupData = new PopupData();
		}
		popupData.setPopupId(popBean.getPopupId());
		// The limit comes from the current bean on each call, so a changed popupNum applies to the
		// count already reached today.
		popupData.setPopupNum(popBean.getPopupNum());
		// The count starts again on a new day; shows from earlier days are not counted.
		popupData.setShowTimes(popupData.getShowTimes() + 1);
		popupData.setTime(System.currentTimeMillis());
		if (popupData.getShowTimes() >= popupData.getPopupNum()) {
			popupData.setFinish(true);
		} else {
			popupData.setFinish(false);
		}
		logTask("taskFinish", "popupData=" + popupData);
		Core.getParamsCacheManager().putObject(key, popupData);
	}

	public static void logTask(String method, String content) {
		LogUtil.infoWithSourceToFile(logTag, "ScoreTask", method + "()", content);
	}

	/**
	 * Returns "main" whatever position is passed.
	 */
	public static String getPositionName(int showPosition) {
		return "main";
	}
}
