/*
 * Builds and sends a QQ share through the Tencent SDK and turns its callbacks into OnShareListener
 * events. The first share() call only starts QQShareActivity; that activity attaches itself and
 * calls share() again, which copies ShareData into a Bundle and passes it to shareToQQ with this
 * object as the IUiListener. The SDK then calls onComplete, onError or onCancel, and each one
 * dispatches through the wrapper set by setOnShareListener.
 */
package com.quatevex.sharesdk.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quatevex.sharesdk.OnShareListener;
import com.quatevex.sharesdk.ShareApi;
import com.quatevex.sharesdk.ShareData;
import com.quatevex.sharesdk.ShareError;
import com.quatevex.sharesdk.SharePlatform;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQShareApi implements ShareApi, IUiListener {

    private QQShareActivity shareActivity;
    private Activity activity;

    private ShareData shareData;
    private OnShareListener.ListenerDispatcher listenerWrapper;

    private Tencent tencent;

    /**
     * Reads the app id from the manifest meta-data key qq_appkey; if the package lookup fails, the
     * exception is only printed and tencent stays null.
     */
    public QQShareApi(Activity activity) {
        this.activity = activity;
        try {
            PackageManager pm = activity.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo( activity.getPackageName(), PackageManager.GET_META_DATA);
            Object appid = info.metaData.get("qq_appkey");
            tencent = Tencent.createInstance(appid.toString(), activity.getApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    @Override
    public void share() {
        // With no live activity, hand this object to QQShareActivity and return; its onCreate
        // calls back into share().
        if (shareActivity == null || shareActivity.isFinishing()) {
            Intent intent = new Intent(activity, QQShareActivity.class);
            QQShareActivity.setShareApi(this);
            activity.startActivity(intent);
            return;
        }
        // Makes the activity forward its onActivityResult data to this object's callbacks.
        shareActivity.setIUiListener(this);

        Bundle params = new Bundle();
        int sharetype = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
        /// 判定是仅分享图片，还是图文
        if (shareData.getImageLocalUrl() != null && shareData.getPageUrl() == null) {
            sharetype = QQShare.SHARE_TO_QQ_TYPE_IMAGE;
        }

        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, sharetype);
        if (QQShare.SHARE_TO_QQ_TYPE_IMAGE == sharetype) {
            ///本地图片URL 设置该参数分享图片。
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareData.getImageLocalUrl());
        } else {
            ///设置标题。
            params.putString(QQShare.SHARE_TO_QQ_TITLE, shareData.getTitle());
            /// 这条分享消息被好友点击后的跳转URL。
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareData.getPageUrl());
            /// 分享的消息摘要。
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareData.getText());

            /// 分享图片的URL。
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareData.getFirstImageUrl());
        }

        /// 应用名称，不为空时才设置。
        if (shareData.getAppName() !=  null ) {
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, shareData.getAppName());
        }

        // The QZONE platform adds an extra int flag of 1 to the same QQ share request.
        if (shareData.getPlatform() == SharePlatform.QZONE) {
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 1);
        }

        tencent.shareToQQ(shareActivity, params, this);
    }

    @Override
    public void attachShareActivity(Activity activity) {
        shareActivity = (QQShareActivity) activity;
    }

    @Override
    public void setOnShareListener(OnShareListener listener) {
        // Replaces any earlier listener; callbacks that arrive while no listener is set are
        // dropped.
        this.listenerWrapper = new OnShareListener.ListenerDispatcher(listener);
    }


    //***********************IUiListener*********************
    @Override
    public void onComplete(Object response) {
        if (listenerWrapper != null) {
            // Callbacks read the platform from shareData, so setShareData must have been called
            // before share().
            listenerWrapper.dispatchComplete(this.shareData.getPlatform(), this.shareData);
        }
    }

    @Override
    public void onError(UiError e) {
        if (listenerWrapper != null) {
            // A null UiError, as sent by QQShareActivity's resume timeout, gives COMMON_ERROR with
            // empty message and detail.
            String errorMsg = e != null ? e.errorMessage : "";
            String detail = e != null ? e.errorDetail : "";
            ShareError.ErrorCode errorCode;
            if (e == null) {
                errorCode = ShareError.ErrorCode.COMMON_ERROR;
            } else {
                // The listed SDK codes map to AUTH_DENIED, 110401 maps to COMMON_ERROR, and any
                // other code maps to TARGET_ERROR.
                switch (e.errorCode) {
                    case 100044:
                    case 110404:
                    case 110406:
                    case 110407:
                    case 110503:
                        errorCode = ShareError.ErrorCode.AUTH_DENIED;
                        break;
                    case 110401:
                        errorCode = ShareError.ErrorCode.COMMON_ERROR;
                        break;
                    default:
                        errorCode = ShareError.ErrorCode.TARGET_ERROR;
                        break;
                }
            }
            ShareError error = new ShareError(errorCode, errorMsg, detail);
            listenerWrapper.dispatchError(this.shareData.getPlatform(), this.shareData, error);
        }
    }

    @Override
    public void onCancel() {
        if (listenerWrapper != null) {
            listenerWrapper.dispatchCancel(this.shareData.getPlatform(), this.shareData);
        }
    }
}
