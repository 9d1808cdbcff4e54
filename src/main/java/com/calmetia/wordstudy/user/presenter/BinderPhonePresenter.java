/*
 * Presenter for the phone-binding screen that requests SMS verification codes through a lazily
 * created SmsCodeModel and submits the WeChat second login through BinderPhoneModel. Each callback
 * first checks isDestroyed, and when that is true it only logs. Otherwise it updates the attached
 * view, cast to BinderPhoneContract.View. SMS-code failures go to an ImageVerCodeHelper built from
 * the attached view, together with the validate token from the response. A successful login saves
 * its tokens to AccountStore before the view is told, so the login is kept even when no view is
 * attached.
 */
package com.calmetia.wordstudy.user.presenter;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.calmetia.wordstudy.account.AccountStore;
import com.calmetia.wordstudy.user.contract.BinderPhoneContract;
import com.calmetia.wordstudy.user.login.DataSpecialCallBack;
import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.user.login.model.SmsCodeModel;
import com.calmetia.wordstudy.user.login.bean.LoginBean;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.imagecode.ImageVerCodeHelper;
import com.calmetia.wordstudy.user.model.BinderPhoneModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 绑定手机号Presenter
 */
public class BinderPhonePresenter extends BaseParentPresenter implements BinderPhoneContract.Presenter {
    private static final String TAG = "BinderPhonePresenter";

    /**
     * May be null until getSmsCodeModel first runs; always read it through that getter.
     */
    private SmsCodeModel loginModel;
    /**
     * Built once, from the view attached at first use, and reused by every later SMS-code failure.
     */
    private ImageVerCodeHelper imageCodePresenter;

    @Override
    protected IBaseModel createModel() {
        // Each call returns a new BinderPhoneModel, so createModel and createParentModel never share
        // an instance.
        return createBinderPhoneModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createBinderPhoneModel();
    }

    /**
     * Both model hooks go through this factory, and onWeChatSecondLogin casts getModel() to
     * BinderPhoneModel, so an override must keep returning that type.
     */
    protected BinderPhoneModel createBinderPhoneModel() {
        return new BinderPhoneModel();
    }

    private SmsCodeModel getSmsCodeModel() {
        if (loginModel == null) {
            loginModel = new SmsCodeModel();
        }
        return loginModel;
    }

    private ImageVerCodeHelper getImageCodePresenter() {
        if (imageCodePresenter == null) {
            // The attached view must also implement ImageCodeView, or this cast throws
            // ClassCastException on the first SMS-code failure.
            imageCodePresenter = new ImageVerCodeHelper((ImageCodeView) getAttachedView());
        }
        return imageCodePresenter;
    }

    @Override
    public void loadVerifyCode(String uid, String image, String verCodeToken, String action) {
        // DataSpecialCallBack passes an extra object to onError; both handlers cast it to
        // GetLoginSmsBean, so they rely on SmsCodeModel supplying that type or null.
        DataSpecialCallBack dataCallBack = new DataSpecialCallBack() {
            public void onSuccess(Object object) {
                onSmsCodeSuccess((GetLoginSmsBean) object);
            }

            public void onError(int code, String msg, Object object) {
                onSmsCodeError(code, msg, (GetLoginSmsBean) object);
            }

            void onSmsCodeSuccess(GetLoginSmsBean data) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadVerifyCode " +
                            "获取验证码接口请求成功，但是页面已销毁...");
                    return;
                }
                ((BinderPhoneContract.View) getAttachedView()).onLoadVerifyCodeSuc(data);
            }

            void onSmsCodeError(int code, String msg, GetLoginSmsBean data) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "loadVerifyCode " +
                            "获取验证码接口请求失败，页面也已销毁...");
                    return;
                }
                // With no response body the helper receives an empty token rather than null.
                String validateToken = "";
                if (data != null) {
                    validateToken = data.getValidateToken();
                }
                getImageCodePresenter().handleVerifyCodeError(code, msg, validateToken);
            }
        };
        // The request starts at once; the view is updated later from the callback above, and only
        // if the page still exists then.
        getSmsCodeModel().requestSmsCode(uid, image, verCodeToken, action, dataCallBack);
    }

    @Override
    public void onWeChatSecondLogin(String phone, String msgCode, String verCode,
                                    String loginCode, String password) {
        ((BinderPhoneModel) getModel()).onWeChatSecondLogin(phone, msgCode, verCode, loginCode, password, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleLoginSuccess((RegisterLoginSuccessBean) object);
            }

            void handleLoginSuccess(RegisterLoginSuccessBean data) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "onWeChatSecondLogin 微信二次登录 " +
                            "接口请求成功，但是页面已销毁...");
                    return;
                }
                // Tokens are stored only when the response has a body, but the view is still
                // notified with a null body.
                if (data != null) {
                    LoginBean loginBean = new LoginBean();
                    loginBean.setAccessToken(data.getAccessToken());
                    loginBean.setRefreshToken(data.getRefreshToken());
                    loginBean.setTtl(data.getTtl());
                    loginBean.setUserId(data.getUserId());
                    AccountStore.saveLogin(loginBean);
                }
                // Passing isDestroyed does not prove a view is attached, so this null check guards
                // the cast below.
                if (getAttachedView() == null) {
                    return;
                }
                ((BinderPhoneContract.View) getAttachedView()).onWeChatSecondLoginSuccess(data);
            }

            @Override
            public void onError(int errCode, String message) {
                if (isDestroyed()) {
                    LogUtil.error(TAG, "onWeChatSecondLogin 微信二次登录 " +
                            "接口请求失败，页面也已销毁...");
                    return;
                }
                // Same guard as on success: with no attached view the error is dropped silently.
                if (getAttachedView() == null) {
                    return;
                }
                ((BinderPhoneContract.View) getAttachedView()).onWeChatSecondLoginFail(errCode, message);
            }
        });
    }
}
