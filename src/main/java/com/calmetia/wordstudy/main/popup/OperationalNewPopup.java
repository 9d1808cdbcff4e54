/*
 * Popup for code POP_100 that shows an image layout in a centred, screen-wide dialog. When the
 * context, content or images are missing it dismisses at once. Otherwise it builds the dialog,
 * records the show in PopupStatus and sends a display event. An image click follows the popup's
 * link, dismisses the popup and sends a click event; the close button only dismisses.
 */
package com.calmetia.wordstudy.main.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;
import com.calmetia.wordstudy.main.bean.PopupBean;
import com.calmetia.wordstudy.main.popup.view.OperationsLayout;
import com.calmetia.wordstudy.utils.JumpRuleUtils;

/**
 * 运营片弹框
 */

public class OperationalNewPopup extends UnitePopup implements OperationsLayout.OnResultLayoutListener {
	private final static String DIALOG_TAG = "OperationalNewDialog";

	@Override
	public void onShowContent(Activity context, PopupBean popupBean, Bundle args) {
		if (context == null || popupBean == null || popupBean.getContent() == null
				|| CollectionUtils.isEmpty(popupBean.getContent().getImages())) {
			// No dialog exists yet, so UnitePopup.dismiss only cancels the timer and notifies the
			// listener, and PopupManager moves on to the next queued popup.
			dismiss();
			return;
		}

		final int width = DeviceUtil.getScreenWidth(context);
		OperationsLayout layout = new OperationsLayout(context);
		layout.setOnResultLayoutListener(this);
		layout.setPopupBean(width, popupBean);
		dialog = new ConfigurableDialog.DialogBuilder(context).setContentView(layout).setCanceledOnTouchOutside(false)
				.setWidth(width).setGravity(Gravity.CENTER).build();
		// Any closing of the dialog goes through UnitePopup.dismiss, which clears the listener on
		// its first call, so the manager is told only once.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				OperationalNewPopup.this.dismiss();
			}
		});
		dialog.show();
		// Recorded only after the dialog shows, so popups dismissed for missing content do not use
		// up one of the day's shows.
		PopupStatus.recordShown(popupBean);
		TidoCount.getInstance().addEvent(new CountEvent("main_popup_display",
				popupBean.getPopupType(), popupBean.getPopupId(), PopupStatus.getPositionName(popupBean.getShowPosition())));
	}

	@Override
	public void onClickImage() {
		PopupBean.Link link = popupBean.getContent().getLink();
		if (link != null) {
			// The jump comes before dismiss, because dismiss sets the inherited context to null.
			JumpRuleUtils.jumpTo(context, link.getAction(), link.getData());
		}
		dismiss();
		TidoCount.getInstance().addEvent(new CountEvent("main_popup_click",
				popupBean.getPopupType(), popupBean.getPopupId(), PopupStatus.getPositionName(popupBean.getShowPosition())));
	}

	@Override
	public void onClickClose() {
		dismiss();
	}
}
