/*
 * Plugs ShareDialog and WordStudyShareTools into the BaseShareDlgHelper flow and passes dialog and
 * share callbacks on to two optional listeners. onClickType handles each known type. For the share
 * types, a ShareClickListener, if set, takes over through onViewClick and the built-in share is
 * skipped. Otherwise the ShareEventListener is told about the click and the matching shareForType
 * method runs. Every branch ends with afterClickType. The no-argument onCancel, onShareSucc and
 * onShareError also set activity to null, while the other callbacks leave it in place.
 */
package com.calmetia.wordstudy.utils;

import android.app.Dialog;
import android.content.DialogInterface;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.ShareData;
import com.calmetia.wordstudy.utils.share.WordStudyShareTools;

import onekeyshare.ShareTools;
import onekeyshare.share.BaseShareDlgHelper;
import onekeyshare.share.inter.ShareDialogClickListener;

/**
 *  分享弹框创建
 */
public class ShareDlgHelper extends BaseShareDlgHelper {
    private static final String TAG2 = "ShareDlgHelper";
    /**
     * This holds the dialog from the most recent createShareDialog call.
     */
    private ShareDialog shareDialog;
    /**
     * This listener is applied only when the dialog is created, so it must be set before then to
     * take effect.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private ShareClickListener shareClickListener;
    private ShareEventListener shareEventListener;

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public void setShareEventListener(ShareEventListener shareEventListener) {
        this.shareEventListener = shareEventListener;
    }

    @Override
    protected Dialog createShareDialog(ShareDialogClickListener dialogClickListener) {

        // The dialog is built from the base class's activity and whatever getShareConfig returns
        // at that moment.
        shareDialog = new ShareDialog(activity, getShareConfig());
        shareDialog.setClickListener(dialogClickListener);
        shareDialog.setOnDismissListener(dismissListener);
        return shareDialog;

    }

    @Override
    public ShareTools getShareTools() {
        // Each call builds new share tools from the current activity and share info.
        return new WordStudyShareTools(activity, getShareParam().getShareInfo());
    }

    @Override
    public void onClickType(int clickType) {
        LogUtil.debug(TAG2, "onClickType : clickType = " + clickType);
        switch (clickType) {
            // A click listener replaces the built-in share, and the event listener is notified
            // only when there is no click listener. Exceptions are printed, and the finally block
            // still runs afterClickType.
            case 10:
                try {
                    if (shareClickListener != null) {
                        shareClickListener.onViewClick(10);
                    } else {
                        if (shareEventListener != null) {
                            shareEventListener.onClickEvent(10);
                        }
                        shareForType10();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            case 18:
                try {
                    if (shareClickListener != null) {
                        shareClickListener.onViewClick(18);
                    } else {
                        if (shareEventListener != null) {
                            shareEventListener.onClickEvent(18);
                        }
                        shareForType18();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            // Type 24 only notifies the event listener and has no built-in share.
            case 24:
                try {
                    if (shareEventListener != null) {
                        shareEventListener.onClickEvent(24); // 已有家人点击事件回调
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            case 12:
                try {
                    if (shareClickListener != null) {
                        shareClickListener.onViewClick(12);
                    } else {
                        if (shareEventListener != null) {
                            shareEventListener.onClickEvent(12);
                        }
                        shareForType12();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            case 20:
                try {
                    if (shareClickListener != null) {
                        shareClickListener.onViewClick(20);
                    } else {
                        if (shareEventListener != null) {
                            shareEventListener.onClickEvent(20);
                        }
                        shareForType20();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            // Types 16 and 22 follow the same event-only pattern as 24.
            case 16:
                try {
                    if (shareEventListener != null) {
                        shareEventListener.onClickEvent(16);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            case 22:
                try {
                    if (shareEventListener != null) {
                        shareEventListener.onClickEvent(22);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            // Type 14 goes only to the click listener, and no event is sent.
            case 14:
                try {
                    if (shareClickListener != null) {
                        shareClickListener.onViewClick(14);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            // ShareDialog reports type 32 for its invite button.
            case 32:
                try {
                    if (shareEventListener != null) {
                        shareEventListener.onClickEvent(32);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    afterClickType();
                }
                break;
            // Unknown types still run afterClickType.
            default:
                afterClickType();
                break;
        }
    }

    @Override
    public void onCancel() {
        LogUtil.debug(TAG2, "onCancel : onCancel ...");
        if (shareEventListener != null) {
            shareEventListener.onCancel(false);
        }
        activity = null;
    }

    @Override
    public void onShareSucc(ShareData shareData) {
        LogUtil.debug(TAG2, "onShareSucc : onShareSucc ...");
        if (shareEventListener != null) {
            shareEventListener.onShareSucc(shareData);
        }
        // After a share succeeds or fails, the activity reference is dropped so the helper no
        // longer holds it.
        activity = null;

    }

    @Override
    public void onShareError(ShareData shareData) {
        LogUtil.debug(TAG2, "onShareError : onShareError ...");
        if (shareEventListener != null) {
            shareEventListener.onShareError(shareData);
        }
        activity = null;
    }

    @Override
    public void onShow() {
        LogUtil.debug(TAG2, "onShow : onShow ...");
        if (shareEventListener != null) {
            shareEventListener.onShow();
        }
    }

    @Override
    public void onCancel(boolean isClickBtn) {
        LogUtil.debug(TAG2, "onCancel : onCancel ...");
        if (shareEventListener != null) {
            shareEventListener.onCancel(isClickBtn);
        }
    }

    @Override
    public void onDismiss() {
        LogUtil.debug(TAG2, "onDismiss : onDismiss ...");
        if (shareEventListener != null) {
            shareEventListener.onDismiss();
        }
    }
}
