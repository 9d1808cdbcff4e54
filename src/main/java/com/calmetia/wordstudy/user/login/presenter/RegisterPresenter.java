/*
 * Backs the registration screen with two requests: one for an SMS verification code and one to
 * create the user. loadVerifyCode goes through a lazily built SmsCodeModel and sends failures,
 * with the validate token from the reply, to a lazily built ImageVerCodeHelper. registerCreateUser
 * goes through the RegisterModel from getModel. Every callback returns early once the presenter is
 * destroyed and otherwise calls the attached view cast to RegisterContract.IRegisterView.
 */
package com.calmetia.wordstudy.user.login.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.user.login.DataSpecialCallBack;
import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.user.login.model.RegisterModel;
import com.calmetia.wordstudy.user.login.model.SmsCodeModel;
import com.calmetia.wordstudy.user.login.model.UserDataModel;
import com.calmetia.wordstudy.user.login.beanparam.RegisterUserParamBean;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.contract.RegisterContract;
import com.calmetia.wordstudy.user.login.imagecode.ImageVerCodeHelper;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 描    述：注册页面
 */
public class RegisterPresenter extends BaseParentPresenter implements RegisterContract.IRegisterPresenter {

    private UserDataModel smsModel;
    private ImageVerCodeHelper verifyCodeModel;
    private SmsCodeModel loginModel;
    @Override
    protected IBaseModel createModel() {
        return createRegisterModel();
    }
    @Override
    protected IBaseParentModel createParentModel() {
        return createRegisterModel();
    }
    /**
     * Returns a new RegisterModel on each call, so createModel and createParentModel get separate
     * instances. registerCreateUser needs getModel to be a RegisterModel for its cast to succeed.
     */
    protected RegisterModel createRegisterModel() {
        return new RegisterModel();
    }
    private SmsCodeModel getSmsCodeModel() {
        if (loginModel == null) {
            loginModel = new SmsCodeModel();
        }
        return loginModel;
    }

    private ImageVerCodeHelper getVerifyCodeModel() {
        if (verifyCodeModel == null) {
            // Built from the view attached at first use, so that view must implement ImageCodeView
            // or the cast throws ClassCastException. Later errors reuse this helper.
            verifyCodeModel = new ImageVerCodeHelper((ImageCodeView) getAttachedView());
        }
        return verifyCodeModel;
    }

    private UserDataModel getSmsModel() {
        if (smsModel == null) {
            smsModel = new UserDataModel();
        }
        return smsModel;
    }
    /**
     * 加载验证码
     */
    @Override
    public void loadVerifyCode(String phone, String graphVerifyCode, String validateToken, String type) {
        // Errors arrive through DataSpecialCallBack.onError together with a data object, which is
        // how the validate token reaches the image-code helper.
        getSmsCodeModel().requestSmsCode(phone, graphVerifyCode, validateToken, type, new DataSpecialCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((GetLoginSmsBean) data);
            }

            @Override
            public void onError(int errorNo, String errorMessage, Object data) {
                handleError(errorNo, errorMessage,(GetLoginSmsBean) data);
            }

            void handleSuccess(GetLoginSmsBean data) {
                if (isDestroyed()) {
                    logError("loadVerifyCode", "获取验证码接口请求成功，但是页面已销毁...");
                    return;
                }
                ((RegisterContract.IRegisterView) getAttachedView()).onLoadVerifyCodeSuc(data);
            }

            void handleError(int errorNo, String errorMessage, GetLoginSmsBean data){
                if (isDestroyed()) {
                    logError("loadVerifyCode", "获取验证码接口请求失败，页面也已销毁...");
                    return;
                }
                // A null reply gives an empty validate token instead of a NullPointerException.
                getVerifyCodeModel().handleVerifyCodeError(errorNo, errorMessage, data != null ? data.getValidateToken() : "");
            }
        });
    }

    @Override
    public void registerCreateUser(RegisterUserParamBean userBean){
        ((RegisterModel)getModel()).registerCreateUser(userBean, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The reply is cast to RegisterLoginSuccessBean and handed to the view unchanged.
                // Unlike LoginPresenter.firstLogin, no tokens are saved here.
                handleSuccess((RegisterLoginSuccessBean) data);
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                handleError(errorNo,errorMessage);
            }

            void handleSuccess(RegisterLoginSuccessBean data){
                if (isDestroyed()) {
                    return;
                }
                ((RegisterContract.IRegisterView) getAttachedView()).onRegisterSuc(data);
            }

            // Registration failures go straight to onRegisterFail with only the code and message.
            // No image-code handling applies on this path.
            void handleError(int errorNo, String errorMessage){
                if (isDestroyed()) {
                    return;
                }
                ((RegisterContract.IRegisterView) getAttachedView()).onRegisterFail(errorNo, errorMessage);
            }
        });
    }

    private void logInfo(String methodName, String text) {
    }

    private void logError(String methodName, String text) {
    }
}
