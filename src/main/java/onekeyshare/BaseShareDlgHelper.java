/*
 * Builds and shows a share dialog anchored to the bottom of the screen. Its buttons either forward
 * to a registered ShareClickListener or, for some targets, call the subclass's ShareTools
 * directly. showDialog copies title, content, image, link and priority into the lazily created
 * ShareInfo and ShareOptions, then initDialogViews uses them to fill text and pick visible
 * targets. onClick dismisses the dialog, reports a cancel and dispatches by view id. ShareTools
 * reports results back through the ShareStateListener callbacks, which are relayed to the
 * listener; the share methods also rewrite ShareInfo fields in place.
 */
package onekeyshare;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.StringUtils;
import com.quatevex.sharesdk.R;
import com.quatevex.sharesdk.ShareData;

@Deprecated
public abstract class BaseShareDlgHelper implements View.OnClickListener, ShareTools.ShareStateListener {

	private final static String TAG = "BaseShareDlgHelper";

	protected Activity activity;

	/**
	 * Set by showDialog and cleared by onClick. A dialog dismissed any other way stays referenced
	 * but isShowing() turns false, so the next showDialog builds a fresh one.
	 */
	private Dialog dialog;

	/**
	 * Created on first access by getParams, so callers never get null from it; setParams(null)
	 * only defers creation to the next get.
	 */
	private ShareInfo params;

	private ShareOptions options;

	/**
	 * Optional. When null, clicks on the first five targets in onClick fall back to this class's
	 * own share methods, and the other targets only close the dialog.
	 */
	private ShareClickListener listener;

	public BaseShareDlgHelper(Activity activity) {
		this.activity = activity;
	}

	public ShareOptions getOptions() {
		if (this.options == null)
			this.options = new ShareOptions();
		return this.options;
	}

	public void setOptions(ShareOptions options) {
		this.options = options;
	}

	public ShareInfo getParams() {
		if (this.params == null)
			this.params = new ShareInfo();
		return this.params;
	}

	public void setParams(ShareInfo params) {
		this.params = params;
	}

	public void setShareClickListener(ShareClickListener listener) {
		this.listener = listener;
	}

	/**
	 * The data is written into params and options before the already-showing check. A call while
	 * the dialog is open therefore still replaces what later share methods read, while the visible
	 * views keep their earlier text.
	 */
	public void showDialog(String title, String content, String imageurl, String shareurl, int priority) {
		getParams().setTitle(title);
		getParams().setContent(content);
		getParams().setImageUrl(imageurl);
		getParams().setLinkUrl(shareurl);
		getOptions().setPriority(priority);

		try {
			if (null != dialog && dialog.isShowing())
				return;

			// Views are configured before the Dialog exists, so initDialogViews reads the values
			// stored just above.
			View dialogView = activity.getLayoutInflater().inflate(R.layout.dlg_share_life_record, null);
			initDialogViews(dialogView);

			if (activity == null || activity.isFinishing()) {
				return;
			}
			dialog = new Dialog(activity, R.style.Theme_dialog);
			dialog.setContentView(dialogView);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (BaseShareDlgHelper.this.listener != null)
						BaseShareDlgHelper.this.listener.onDismiss();
				}
			});

			// The window is pinned to the bottom and widened to the full display width in pixels,
			// e.g. 1080 on a screen 1080 pixels wide.
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.gravity = Gravity.BOTTOM;
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			params.width = dm.widthPixels;
			dialog.getWindow().setAttributes(params);
			dialog.getWindow().setWindowAnimations(R.style.anim_dlg_updown);
			dialog.show();

			// Reached only when a new dialog was shown; the early returns and any exception skip
			// it.
			if (listener != null)
				listener.onShow();
		} catch (Exception e) {
			// A failure while building the dialog is only printed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * Fills optional text from ShareInfo, attaches this as click handler to each target, then sets
	 * visibility. In silent mode each target maps to one ShareOptions flag, e.g. tv_qqchat shows
	 * only when getAllowEdit() is true. Otherwise only tv_wechat and tv_wechatmoments are forced
	 * visible, and the rest keep their layout defaults.
	 */
	protected void initDialogViews(View dlgView) {
		TextView articleContent = (TextView) dlgView.findViewById(R.id.share_dialog_title);
		TextView articleTitle = (TextView) dlgView.findViewById(R.id.share_dialog_tip);

		// Blank values leave the layout's default text in place.
		if (!StringUtils.isBlank(getParams().getWebpageUrl()))
			articleContent.setText(getParams().getWebpageUrl());

		if (!StringUtils.isBlank(getParams().getImageStoreUrl())) {
			articleTitle.setVisibility(View.VISIBLE);
			articleTitle.setText(getParams().getImageStoreUrl());
		}

		dlgView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		TextView wechat = (TextView) dlgView.findViewById(R.id.tv_wechat);
		if (!StringUtils.isBlank(getParams().getMusicUrl()))
			wechat.setText(getParams().getMusicUrl());
		wechat.setOnClickListener(this);

		TextView qqchat = (TextView) dlgView.findViewById(R.id.tv_qqchat);
		qqchat.setOnClickListener(this);
		View wechatmoments = dlgView.findViewById(R.id.tv_wechatmoments);
		wechatmoments.setOnClickListener(this);

		View tvIMShare = dlgView.findViewById(R.id.tvIMShare);
		tvIMShare.setOnClickListener(this);

		View tvDynamicShare = dlgView.findViewById(R.id.rlDynamicShare);
		tvDynamicShare.setOnClickListener(this);

		View qqzoon = dlgView.findViewById(R.id.tv_qqzoom);
		qqzoon.setOnClickListener(this);
		View smsShare = dlgView.findViewById(R.id.tv_sms);
		smsShare.setOnClickListener(this);

		TextView bottomInvite = (TextView) dlgView.findViewById(R.id.bottom_invite);
		bottomInvite.setOnClickListener(this);

		TextView tvPhoneNum = (TextView) dlgView.findViewById(R.id.tv_phone_num);
		// These two visibilities are set whether or not silent mode is on.
		tvPhoneNum.setVisibility(getOptions().getEnableShortUrl() ? View.VISIBLE : View.GONE);
		tvPhoneNum.setOnClickListener(this);

		TextView familyImageView = (TextView) dlgView.findViewById(R.id.tv_family);
		familyImageView.setVisibility(getOptions().getHideTencent() ? View.VISIBLE : View.GONE);
		familyImageView.setOnClickListener(this);

		if (!StringUtils.isBlank(getParams().getExtInfo())) {
			bottomInvite.setText(getParams().getExtInfo());
		}

		if (getOptions().getSilentMode()) {
			if (getOptions().getShowLogo())
				wechat.setVisibility(View.VISIBLE);
			else
				wechat.setVisibility(View.GONE);

			if (getOptions().getAllowEdit())
				qqchat.setVisibility(View.VISIBLE);
			else
				qqchat.setVisibility(View.GONE);

			if (getOptions().getShowNotification())
				wechatmoments.setVisibility(View.VISIBLE);
			else
				wechatmoments.setVisibility(View.GONE);

			if (getOptions().getHideTitle()) {
				tvIMShare.setVisibility(View.VISIBLE);
			} else {
				tvIMShare.setVisibility(View.GONE);
			}

			if (getOptions().getShowProgress()) {
				tvDynamicShare.setVisibility(View.VISIBLE);
				ImageView rlDynamicShareTips = (ImageView) dlgView.findViewById(R.id.rlDynamicShareTips);

				int iconResID = getOptions().getIconResId();
				// The tip image is set and shown only for a positive resource id; 0 or a negative
				// id hides it.
				if (iconResID > 0) rlDynamicShareTips.setImageResource(iconResID);
				rlDynamicShareTips.setVisibility(iconResID > 0 ? View.VISIBLE : View.GONE);

			} else {
				tvDynamicShare.setVisibility(View.GONE);
			}

			if (getOptions().getShowCancel())
				qqzoon.setVisibility(View.VISIBLE);
			else
				qqzoon.setVisibility(View.GONE);

			// In silent mode the tv_sms target is hidden whatever the options say.
			smsShare.setVisibility(View.GONE);
			bottomInvite.setVisibility(getOptions().getOnlyH5() ? View.VISIBLE : View.GONE);

		} else {
			wechat.setVisibility(View.VISIBLE);
			wechatmoments.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Called afresh for every share, so each share method depends on the subclass returning a
	 * usable instance.
	 */
	public abstract ShareTools getShareTools();

	/**
	 * With getUseCache(), a sharetype parameter is appended to a non-empty title: with "weixin",
	 * "a" becomes "a?sharetype=weixin", "a?" becomes "a?sharetype=weixin", and "a?b=1" becomes
	 * "a?b=1&sharetype=weixin". The stored title is replaced, so a second call appends it again.
	 */
	private void addShareType(String shareType) {
		if (getOptions().getUseCache() && !TextUtils.isEmpty(getParams().getTitle())) {
			String url = getParams().getTitle();
			if (url.contains("?") && url.endsWith("?"))
				url = url + "sharetype=" + shareType;
			else if (url.contains("?"))
				url = url + "&sharetype=" + shareType;
			else
				url = url + "?sharetype=" + shareType;
			getParams().setTitle(url);
		}
	}

	/**
	 * Passes this as the state listener, so the outcome comes back through onShareSucc,
	 * onShareError or onCancel. The extra arguments are fixed at false, "", -1, "".
	 */
	public void shareWeChat() {
		try {
			addShareType("weixin");

			getShareTools().shareToWeChat(getParams().getTitle(), getParams().getContent(), getParams().getSourceType(),
					getParams().getImageUrl(), getParams().getLinkUrl(), false, "", -1, "", this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void shareQQ() {
		try {
			addShareType("qq");

			getShareTools().shareToQQ(getParams().getTitle(), getParams().getContent(), getParams().getSourceType(),
					getParams().getImageUrl(), getParams().getLinkUrl(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other share methods it adds no sharetype and has no try/catch, so an exception
	 * reaches the caller; from onClick it is printed there.
	 */
	public void shareQQZone() {
		getShareTools().shareToQZone(getParams().getTitle(), getParams().getContent(), getParams().getSourceType(), getParams().getImageUrl(),
				getParams().getLinkUrl(), this);
	}

	/**
	 * Prefixes the image URL with the share_tag string formatted from getMiniPath(), and the link
	 * URL with one formatted from getAppId(), each only when that value is non-empty. The results
	 * are stored back into params, so a second call prefixes again.
	 */
	public void shareWeFriends() {
		try {
			if (!TextUtils.isEmpty(getParams().getMiniPath())) {
				getParams().setImageUrl(activity.getResources().getString(R.string.share_tag, getParams().getMiniPath()) + getParams().getImageUrl());
			}

			if (!TextUtils.isEmpty(getParams().getAppId())) {
				getParams().setLinkUrl(activity.getResources().getString(R.string.share_tag, getParams().getAppId()) + getParams().getLinkUrl());
			}

			// With getUseCache(), the link is sent as null and takes the image slot when the image
			// URL is empty.
			if (getOptions().getUseCache()) {
				addShareType("weixin");

				getShareTools().shareToWeChatMoments(getParams().getTitle(), getParams().getContent(), getParams().getSourceType(),
						TextUtils.isEmpty(getParams().getImageUrl()) ? getParams().getLinkUrl() : getParams().getImageUrl(), null, this);
			} else {
				getShareTools().shareToWeChatMoments(getParams().getTitle(), getParams().getContent(), getParams().getSourceType(),
						getParams().getImageUrl(), getParams().getLinkUrl(), this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing here; a subclass can override it to handle the tvIMShare target when no
	 * listener is set.
	 */
	public void shareIM(){

	}

	/**
	 * Every click while a dialog is held first dismisses it and reports onCancel, with true only
	 * for btn_cancel. A tap on a share target therefore also reports onCancel(false) before its
	 * handler runs.
	 */
	@Override
	public void onClick(View v) {

		try {
			int id = v.getId();
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;

				if (listener != null)
					listener.onCancel(id == R.id.btn_cancel);
			}

			if (R.id.tv_wechat == id) {
				if (listener != null) {
					listener.onWeChatClick();
				} else {
					shareWeChat();
				}

			} else if (R.id.tv_qqchat == id) {
				if (listener != null) {
					listener.onQQClick();
				} else {
					shareQQ();
				}
			} else if (R.id.tv_qqzoom == id) {
				if (listener != null) {
					listener.onQQZoomClick();
				} else {
					shareQQZone();
				}

			} else if (R.id.tv_wechatmoments == id) {

				if (listener != null) {
					listener.onWeFriendClick();
				} else {
					shareWeFriends();
				}

			} else if (R.id.tvIMShare == id) {
				if (listener != null) {
					listener.onIMClick();
				} else {
					shareIM();
				}

			} else if (R.id.rlDynamicShare == id) {
				// This and the remaining targets have no fallback share method; without a listener
				// the click only closes the dialog.
				if (listener != null) {
					listener.onDynamicClick();
				}

			} else if (R.id.tv_sms == id) {
				if (listener != null) {
					listener.onSmsClick();
				}

			} else if (R.id.bottom_invite == id) {
				if (listener != null) {
					listener.onBottomInviteClick();
				}

			} else if (R.id.tv_family == id) {
				if (listener != null) {
					listener.onFamilyClick();
				}

			} else if (R.id.tv_phone_num == id) {
				if (listener != null) {
					listener.onPhoneNumClick();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when dispatch throws, so the held dialog is released after the click.
			if (null != dialog) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	/**
	 * A cancel reported by ShareTools gives onCancel(false), the same flag a target click gives,
	 * so the listener cannot tell them apart by the flag.
	 */
	@Override
	public void onCancel() {
		if (listener != null)
			listener.onCancel(false);
	}

	@Override
	public void onShareSucc(ShareData shareData) {
		if (listener != null)
			listener.onShareSucc(shareData);
	}

	@Override
	public void onShareError(ShareData shareData) {
		if (listener != null)
			listener.onShareError(shareData);
	}

	/**
	 * onDismiss is fired by the dialog's dismiss listener, so it follows every dismissal,
	 * including those made in onClick.
	 */
	public interface ShareClickListener {

		void onShow();

		void onWeFriendClick();

		void onWeChatClick();

		void onQQClick();

		void onQQZoomClick();

		void onIMClick();

		void onDynamicClick();

		void onSmsClick();

		void onFamilyClick();

		void onPhoneNumClick();

		void onBottomInviteClick();

		void onCancel(boolean isByCancelBtn);

		void onShareSucc(ShareData shareData);

		void onShareError(ShareData shareData);

		void onDismiss();

	}

	/**
	 * No-op implementation of every callback, meant to be subclassed for just the needed ones.
	 * Setting it still counts as a listener, so onClick skips the built-in share fallbacks.
	 */
	public static class EmptyShareClickListener implements ShareClickListener {
		@Override
		public void onShow() {

		}

		@Override
		public void onWeFriendClick() {

		}

		@Override
		public void onWeChatClick() {

		}

		@Override
		public void onQQClick() {

		}

		@Override
		public void onQQZoomClick() {

		}

		@Override
		public void onIMClick() {

		}

		@Override
		public void onDynamicClick() {

		}


		@Override
		public void onSmsClick() {

		}

		@Override
		public void onFamilyClick() {

		}

		@Override
		public void onPhoneNumClick() {

		}

		@Override
		public void onBottomInviteClick() {

		}

		@Override
		public void onCancel(boolean isCancelBtn) {

		}

		@Override
		public void onShareSucc(ShareData shareData) {

		}

		@Override
		public void onShareError(ShareData shareData) {

		}

		@Override
		public void onDismiss() {

		}
	}
}
