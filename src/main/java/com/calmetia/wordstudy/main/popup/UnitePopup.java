/*
 * Base for the popups PopupManager shows. show stores the bean and context and notifies the
 * listener before the subclass builds its content. When showTime is positive it also schedules an
 * automatic dismissal through a WeakHandler. dismiss cancels that timer, closes any dialog the
 * subclass created, notifies the listener once and drops the context.
 */
package com.calmetia.wordstudy.main.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.main.bean.PopupBean;

/**
 * 通用弹框
 */

public abstract class UnitePopup implements IHandlerMessage {
	private final String logTag = "PopupUtils";
	protected WeakHandler handler;
	protected OnPopupListener listener;
	protected Context context;
	protected Dialog dialog;
	protected PopupBean popupBean;

	protected UnitePopup() {
		handler = new WeakHandler<>(this);
	}

	public void setOnPopupListener(OnPopupListener listener) {
		this.listener = listener;
	}


	public final void show(Activity context, final PopupBean popupBean, Bundle args) {
		this.popupBean = popupBean;
		this.context = context;
		if (this.listener != null) {
			// Called before onShowContent, so a subclass that dismisses while building still
			// produces show before dismiss.
			this.listener.onPopupShow(this.popupBean);
		}
		onShowContent(context, popupBean, args);
		// showTime is in seconds; a value of 5 posts the dismiss message 5000 ms later.
		if (this.popupBean.getShowTime() > 0) {
			handler.sendEmptyMessageDelayed(DISMISS_MESSAGE_WHAT, popupBean.getShowTime() * 1000);
		}
	}

	public abstract void onShowContent(Activity context, final PopupBean popupBean, Bundle args);

	private static final int DISMISS_MESSAGE_WHAT = 10001;

	@Override
	public void handlerCallback(Message msg) {
		LogUtil.error(logTag, "handlerCallback() dissmis()");
		dismiss();
	}

	public final void dismiss() {
		if (handler != null) {
			handler.removeMessages(DISMISS_MESSAGE_WHAT);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (listener != null) {
			listener.onPopupDissmis(popupBean);
			// Cleared so that later calls from the timer, the dialog's dismiss listener or the
			// buttons do not notify the manager a second time.
			this.listener = null;
		}
		this.context = null;
	}

	public interface OnPopupListener {
		void onPopupShow(PopupBean popupBean);

		void onPopupDissmis(PopupBean popupBean);
	}
}
