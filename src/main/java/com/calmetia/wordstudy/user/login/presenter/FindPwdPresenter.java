/*
 * Requests an SMS verification code for the password-recovery screen and routes the reply back to
 * that screen. loadVerifyCode hands the phone, image code, validate token and type to a lazily
 * built SmsCodeModel. Its anonymous callback casts the reply to GetLoginSmsBean and drops it if
 * the presenter is already destroyed. Otherwise a success goes to the attached view and an error
 * goes to a lazily built ImageVerCodeHelper. Both helpers are created on first use and reused for
 * later requests.
 */
package com.calmetia.wordstudy.user.login.presenter;

import com.calmetia.wordstudy.user.login.DataSpecialCallBack;
import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.user.login.model.SmsCodeModel;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.contract.FindPwdConstant;
import com.calmetia.wordstudy.user.login.imagecode.ImageVerCodeHelper;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 描    述：找回密码
 */
public class FindPwdPresenter extends BaseParentPresenter<FindPwdConstant.ILoginView, FindPwdConstant.ILoginModel>
implements FindPwdConstant.ILoginPresenter {

    private ImageVerCodeHelper verifyCodeModel;
    private SmsCodeModel loginModel;

    private SmsCodeModel getSmsCodeModel() {
        if (loginModel == null) {
            loginModel = new SmsCodeModel();
        }
        return loginModel;
    }

    private ImageVerCodeHelper getImageVerCodeHelper() {
        if (verifyCodeModel == null) {
            // Built from the view attached at first use, so that view must implement ImageCodeView
            // or the cast throws ClassCastException. Later calls reuse this instance and the view
            // it captured.
            verifyCodeModel = new ImageVerCodeHelper((ImageCodeView) getAttachedView());
        }
        return verifyCodeModel;
    }

    @Override
    public void loadVerifyCode(String phone, String graphVerifyCode, String validateToken, String type) {
        getSmsCodeModel().requestSmsCode(phone, graphVerifyCode, validateToken, type, new DataSpecialCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((GetLoginSmsBean) data);
            }

            @Override
            public void onError(int errorNo, String errorMessage, Object data) {
                handleError(errorNo, errorMessage, (GetLoginSmsBean) data);
            }

            void handleSuccess(GetLoginSmsBean data) {
                // The destroyed check comes first, so no view call is made after the page has
                // gone.
                if (isDestroyed()) {
                    logError("loadVerifyCode", "获取验证码接口请求成功，但是页面已销毁...");
                    return;
                }
                ((FindPwdConstant.ILoginView) getAttachedView()).onLoadVerifyCodeSuc(data);
            }

            void handleError(int errorNo, String errorMessage, GetLoginSmsBean data){
                if (isDestroyed()) {
                    logError("loadVerifyCode", "获取验证码接口请求失败，页面也已销毁...");
                    return;
                }
                // A null reply gives an empty validate token instead of a NullPointerException.
                getImageVerCodeHelper().handleVerifyCodeError(errorNo, errorMessage, data != null ? data.getValidateToken() : "");
            }
        });
    }

    private void logInfo(String methodName, String desc) {
    }

    private void logError(String methodName, String desc) {
    }
}
