/*
 * Singleton that listens to activity lifecycles and, on each resume, maps the activity to a show
 * position and shows at most one queued popup for it. The list arrives from PopupModel through
 * requestPopups and onPopupListLoaded, which copies it into a queue. showPopup takes the first
 * entry for that position that PopupStatus does not report as finished for today, and showPopupIn
 * builds a UnitePopup from its code. The popupShowing flag is set in onPopupShow and cleared in
 * onPopupDissmis, and it blocks a second popup. Each dismissal retries the last position, so
 * queued popups for it appear one after another. register must be called before any resume events
 * arrive.
 */
package com.calmetia.wordstudy.main.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.UIBaseConfig;
import com.calmetia.wordstudy.main.bean.PopupBean;
import com.calmetia.wordstudy.main.bean.PopupListBean;
import com.calmetia.wordstudy.main.model.PopupModel;
import com.calmetia.wordstudy.main.popup.OperationalNewPopup;
import com.calmetia.wordstudy.main.popup.PopupStatus;
import com.calmetia.wordstudy.main.popup.UnitePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹框管理器
 */

public class PopupManager implements Application.ActivityLifecycleCallbacks, DataCallBack<PopupListBean>, UnitePopup.OnPopupListener {

	private static PopupManager instance;

	private PopupManager() {
	}

	public static PopupManager getInstance() {
		if (instance == null) {
			synchronized (PopupManager.class) {
				if (instance == null) {
					instance = new PopupManager();
				}
			}
		}
		return instance;
	}

	private final String logTag = "PopupUtils";
	private Activity currentActivity;

	public void release() {
	}

	/**
	 * Callbacks are delivered for every activity of the application from this point on.
	 */
	public void register(Application context) {
		context.registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		LogUtil.warn(logTag, "onActivityResumed() activity=" + activity.getClass().getSimpleName());
		// Runs on every resume, including a return from another activity, so each return is a new
		// chance to show a queued popup.
		showPopupForClass(activity.getClass().getSimpleName());
	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}



	@Override
	public void onActivityStarted(Activity activity) {

	}


	private boolean popupShowing = false;
	/**
	 * Last position asked for, kept even when it is 0 or a popup is already up, so that a later
	 * list load or dismissal can retry it.
	 */
	private int showPosition;
	/**
	 * Queue of popups not yet shown; it stays null until the first successful load.
	 */
	private List<PopupBean> popups;
	private PopupBean pendingPopup;

	/**
	 * 显示弹框
	 *
	 * @param className
	 */
	public void showPopupForClass(String className) {
		int showPosition = PopupConfig.getPosition(className);
		LogUtil.info(logTag, "showPopup() className=" + className + " showPosition=" + showPosition);
		showPopup(showPosition);
	}


	/**
	 * 显示弹框
	 *
	 * @param showPosition
	 */
	public void showPopup(int showPosition) {
		LogUtil.info(logTag, "showPopup() showPopup=" + popupShowing + " showPosition=" + showPosition);
		// Stored before the early returns. Example: MainActivity resumes before the list arrives,
		// so showPosition becomes 1 and the method returns on the empty queue; onPopupListLoaded
		// then calls showPopup(1) and the popup appears.
		this.showPosition = showPosition;
		if (showPosition == 0 || popupShowing) {
			return;
		}
		if (CollectionUtils.isEmpty(popups)) {
			return;
		}
		// Reset so that an earlier popup is not shown again when nothing matches; showPopupIn
		// returns when this is null.
		pendingPopup = null;
		for (PopupBean popupBean : popups) {
			if (popupBean != null && popupBean.getShowPosition() == showPosition) {
				if (!PopupStatus.isTaskFinish(popupBean.getPopupId())) {
					LogUtil.info(logTag, "showPopup() show popupId=" + popupBean.getPopupId());
					// The list is changed inside the for-each, so the break right after it is
					// needed to stop iteration. Finished entries stay queued and are checked again
					// on later calls.
					popups.remove(popupBean);
					pendingPopup = popupBean;
					break;
				} else {
					LogUtil.info(logTag, "showPopup() isTaskFinish popupId=" + popupBean.getPopupId());
				}
			}
		}
		Activity activity = UIBaseConfig.getManager().getCurrentActivity();
		if (activity == null) {
			return;
		}
		if (activity.isFinishing()) {
			return;
		}
		showPopupIn(activity);
	}

	private void showPopupIn(Activity activity) {
		if (pendingPopup == null || TextUtils.isEmpty(pendingPopup.getPopupCode())) {
			return;
		}
		LogUtil.info(logTag, "showPopup() popupId=" + pendingPopup.getPopupId());
		UnitePopup unitePopup = null;
		// Only POP_100 maps to a popup class; any other code leaves unitePopup null.
		switch (pendingPopup.getPopupCode()) {
			case PopupConfig.PopupCode.POP_100:
				unitePopup = new OperationalNewPopup();
				break;
		}
		// 未知的弹框类型不展示
		if (unitePopup == null) {
			return;
		}
		// Set before show, because show calls onPopupShow right away and that sets popupShowing.
		unitePopup.setOnPopupListener(this);
		unitePopup.show(activity, pendingPopup, null);
	}

	@Override
	public void onPopupShow(PopupBean popupBean) {
		LogUtil.debug(logTag, "onPopupShow() popupCode=" + popupBean.getPopupCode());
		popupShowing = true;
	}

	@Override
	public void onPopupDissmis(PopupBean popupBean) {
		LogUtil.debug(logTag, "onPopupDissmis() popupCode=" + popupBean.getPopupCode());
		popupShowing = false;
		// Retrying the stored position shows the next queued popup for it, if there is one.
		showPopup(showPosition);
	}


	@Override
	public void onSuccess(PopupListBean data) {
		onPopupListLoaded(data);
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		// Errors are only logged; the current queue is left as it is.
		LogUtil.info(logTag, "onError() errorCode=" + errorCode);
	}

	/**
	 * 获取弹框信息
	 */
	public void requestPopups() {
		new PopupModel().loadPopupList(this);
	}

	public void onPopupListLoaded(PopupListBean data) {
		if (data == null || CollectionUtils.isEmpty(data.getPopups())) {
			return;
		}
		LogUtil.info(logTag, "onSuccess() " + data.getPopups().size());
		// Copied into a new list because showPopup removes entries from it. A later load replaces
		// whatever is still queued.
		this.popups = new ArrayList<>();
		this.popups.addAll(data.getPopups());
		showPopup(showPosition);
	}
}
