/*
 * Routes a verification-code error from the server either to the view's failure prompt or to a
 * slider captcha shown in a dialog. The helper keeps the view it was built with and the one
 * captcha dialog it creates. CaptchaView callbacks drive that dialog's life: creating it once
 * loading finishes, dismissing it on close and reporting whether it is gone. A successful slide is
 * passed back to the view with the captcha id and validate token.
 */
package com.calmetia.wordstudy.user.login.imagecode;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.ui.uibase.dialog.ConfigurableDialog;
import com.calmetia.wordstudy.captcha.view.CaptchaView;
import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.utils.LiveErrLog;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;

public class ImageVerCodeHelper {

    private static final String TAG = "ImageVerCodeHelper";
    private ImageCodeView imageCodeView;
    /**
     * Null until loading first succeeds, and reset to null on close so a later load can build a
     * fresh dialog.
     */
    private ConfigurableDialog captchaDialog;

    public ImageVerCodeHelper(ImageCodeView codeView) {
        this.imageCodeView = codeView;
    }


    public void handleVerifyCodeError(int errorcode, String message, String captchaId) {
        // Only error code 1034 with a non-empty captcha id opens the slider. Any other code, or
        // 1034 without an id, falls through to the plain failure prompt.
        if (errorcode == 1034 && !TextUtils.isEmpty(captchaId)) {
            // 展示滑块验证
            logCaptchaEvent("setVerifyCodeError", "开始滑块认证...");
            showCaptchaDialog(captchaId);
        } else {
            if (imageCodeView != null) {
                logCaptchaStatus("setVerifyCodeError", "不走滑块认证逻辑,接口异常提示:errorCode = " + errorcode + ",errorMessage = " + message);
                imageCodeView.onFailPrompt(errorcode, message);
            } else {
                logCaptchaStatus("setVerifyCodeError", "imageCodeView is null ... ");
                LiveErrLog.log("Login_captcha_error", TAG + " setVerifyCodeError:imageCodeView is null ...");
            }
        }
    }

    public void showCaptchaDialog(final String captchaId) {
        if (imageCodeView == null) {
            logCaptchaStatus("showCaptchaDialog", "imageCodeView is null ... ");
            LiveErrLog.log("Login_captcha_error", TAG + " showCaptchaDialog :imageCodeView is null ...");
            return;
        }
        BaseParentActivity activity;
        // If the view is an Activity it is cast directly; otherwise its context is used. Both
        // casts assume a BaseParentActivity and throw ClassCastException for any other type.
        if (imageCodeView instanceof Activity) {
            activity = (BaseParentActivity) imageCodeView;
        } else {
            activity = (BaseParentActivity) imageCodeView.getContext();
        }

        // The progress dialog stays up until CaptchaView reports its load state, where it is
        // hidden whether or not loading succeeded.
        imageCodeView.showProgressDialog();
        final CaptchaView captchaView = new CaptchaView(activity);
        // The anonymous listener needs a final reference to the activity for isViewDestory and the
        // dialog builder.
        final BaseParentActivity finalActivity = activity;
        captchaView.initData(captchaId, new CaptchaView.OnCaptchListener() {

            @Override
            public void onGetValidate(String validate) {
                logCaptchaEvent("showCaptchaDialog", "图片认证成功 ... ");
                if (imageCodeView != null) {
                    // The view gets both the captcha id and the validate token, which it can send
                    // with its next verification-code request.
                    imageCodeView.onCheckImageSuccess(captchaId, validate);
                }
            }

            @Override
            public void closeCaptchView() {
                // The dialog is cleared only if it is showing. A dialog that exists but is hidden
                // stays referenced and blocks the build at the show check below.
                if (captchaDialog != null && captchaDialog.isShowing()) {
                    captchaDialog.dismiss();
                    captchaDialog = null;
                }
            }

            @Override
            public boolean isCaptchaDialogDestroy() {
                // A dialog that was never built, or was built but is not showing, both count as
                // destroyed.
                if (captchaDialog == null || !captchaDialog.isShowing()) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean isViewDestory() {
                return finalActivity.isViewDestroyed();
            }

            @Override
            public void onCaptchaLoadState(boolean show) {
                if (imageCodeView != null) {
                    imageCodeView.hideProgressDialog();
                } else {
                    logCaptchaStatus("showCaptchaDialog", "onCaptchaLoadState imageCodeView is null ...");
                    LiveErrLog.log("Login_captcha_error", TAG + " showCaptchaDialog onCaptchaLoadState :imageCodeView is null ...");
                }

                // The dialog is built only the first time loading succeeds. A repeat success while
                // a dialog exists, or a failed load, only logs.
                if (show && captchaDialog == null) {
                    captchaDialog = new ConfigurableDialog.DialogBuilder(finalActivity)
                            .setContentView(captchaView)
                            .setWidth(DisplayUtils.getRootLayoutWidth())
                            .setGravity(Gravity.CENTER)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .build();
                    captchaDialog.show();
                    logCaptchaEvent("showCaptchaDialog", "图片验证码view成功显示...");
                } else {
                    logCaptchaStatus("showCaptchaDialog", "图片显示不成功...");
                }
            }

        });
    }

    /**
     * 记录验证码流程日志
     *
     * @param method
     * @param log
     */
    public void logCaptchaEvent(String method, String log) {
        Log.d(TAG, "Login_captchalogI: method=" + method + ",des=" + log);
    }

    public void logCaptchaStatus(String method, String log) {
        Log.d(TAG, "Login_captchalogI: method=" + method + ",des=" + log);
    }

}
