/*
 * Share dialog callbacks, with each clicked target passed as a ShareClickConstant.
 */
package onekeyshare;

@Deprecated
public interface ShareDialogClickListener {

	void onShow();

	void onClickType(ShareClickConstant type);

	void onCancel(boolean isByCancelBtn);

	void onDismiss();

}
