/*
 * Drives the login screen: it checks an account, starts WeChat authorization, exchanges a WeChat
 * code for tokens, and completes a first login with a token. Server calls go through the
 * LoginContract.ILoginModel returned by getModel. Each reply arrives in an anonymous callback that
 * casts the data to the expected bean, returns early once the presenter is destroyed, and then
 * reports to the attached view cast to LoginContract.ILoginView. Successful WeChat and first-login
 * replies that carry tokens are copied into a LoginBean and saved through AccountStore before the
 * view is told. WeChat authorization itself goes through a lazily created WxLoginHelper.
 */
package com.calmetia.wordstudy.user.login.presenter;

import android.content.Context;
import android.util.Log;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtils;
import com.quatevex.common.utils.StringUtils;
import com.quatevex.ui.uibase.model.IBaseModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.wordstudy.account.AccountStore;
import com.calmetia.wordstudy.user.login.DataSpecialCallBack;
import com.calmetia.wordstudy.user.login.ImageCodeView;
import com.calmetia.wordstudy.user.login.statistics.LoginStatistics;
import com.calmetia.wordstudy.user.login.statistics.LoginStatisticsConstant;
import com.calmetia.wordstudy.user.login.model.LoginModel;
import com.calmetia.wordstudy.user.login.model.UserDataModel;
import com.calmetia.wordstudy.user.login.model.WxLoginHelper;
import com.calmetia.wordstudy.user.login.bean.LoginBean;
import com.calmetia.wordstudy.user.login.bean.WxLoginRespBean;
import com.calmetia.wordstudy.user.login.beanparam.LoginParamBean;
import com.calmetia.wordstudy.user.login.beanresult.CheckAccountBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.contract.LoginContract;
import com.calmetia.wordstudy.user.login.imagecode.ImageVerCodeHelper;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.WxDataCallBack;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 描    述：登录页面的Presnter
 */
public class LoginPresenter extends BaseParentPresenter implements LoginContract.ILoginPresenter {

    private static final String TAG = "LoginPresenter";

    /**
     * These helpers are created on first request through their getters and then reused for the
     * life of the presenter.
     */
    private UserDataModel smsModel;
    private ImageVerCodeHelper verifyCodeModel;
    private WxLoginHelper wxModel;
    @Override
    protected IBaseModel createModel() {
        return createLoginModel();
    }

    @Override
    protected IBaseParentModel createParentModel() {
        return createLoginModel();
    }
    /**
     * Returns a new LoginModel on every call, so createModel and createParentModel each get their
     * own instance rather than sharing one.
     */
    protected LoginContract.ILoginModel createLoginModel() {
        return new LoginModel();
    }

    private ImageVerCodeHelper getImageVerCodeHelper() {
        if (verifyCodeModel == null) {
            // Built from the view attached at first use, so that view must implement ImageCodeView
            // or the cast throws ClassCastException. The helper keeps that view afterwards.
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
     * 账号校验结口
     *
     * @param paramBean 参数包装类
     */
    @Override
    public void checkAccount(LoginParamBean paramBean, String regexCodeType, String scene) {
        // Captured before the asynchronous call, so the view receives the id that was submitted. A
        // null paramBean gives an empty string.
        final String accountId = paramBean != null ? paramBean.getLoginId() : "";
        ((LoginContract.ILoginModel) getModel()).checkAccount(paramBean, regexCodeType, scene, new DataSpecialCallBack() {

            @Override
            public void onSuccess(Object data) {
                handleSuccess((CheckAccountBean) data);
            }

            @Override
            public void onError(int errorNo, String errorMessage, Object data) {
                // A failed check may still carry a CheckAccountBean, and its validate token is
                // forwarded in handleError.
                handleError(errorNo, errorMessage, (CheckAccountBean) data);
            }

            void handleSuccess(CheckAccountBean result) {
                if (isDestroyed()) {
                    logInfo("checkLogin", "手机号密码接口校验成功,但是登录页面已销毁...");
                    return;
                }
                ((LoginContract.ILoginView) getAttachedView()).onCheckLoginSuc(result, accountId);
            }

            void handleError(int errorNo, String errorMsg, CheckAccountBean data) {
                // Recorded before the destroyed check, so every failed account check is counted
                // even when the page is gone.
                LoginStatistics.recordEvent(LoginStatisticsConstant.moduleName, "checkPhone", errorNo, errorMsg);

                if (isDestroyed()) {
                    logInfo("checkLogin", "手机号密码接口校验失败:登录页面已销毁...");
                    return;
                }
                // The error code, message and validate token go to the image-code helper. Null
                // data gives an empty token.
                getImageVerCodeHelper().handleVerifyCodeError(errorNo, errorMsg, data != null ? data.getValidateToken() : "");
            }


        });
    }

    /**
     * 启动微信，获取授权
     */
    @Override
    public void onWxAuth(Context context, WxDataCallBack<SendAuth.Resp> wxCallBack) {
        LogUtils.logInfo(TAG, "Login_WeChat", " onWxAuth(): ", "  start ");
        // The authorization result is delivered to wxCallBack, not through this presenter's view.
        getWxModel().login(context, wxCallBack);
    }

    /**
     * 微信登录
     */
    @Override
    public void onWeChatLogin(String code) {
        ((LoginContract.ILoginModel)getModel()).onWeChatLogin(code, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((WxLoginRespBean) data);
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                handerError(errorNo,errorMessage);
            }

            void handleSuccess(WxLoginRespBean data) {
                logInfo("onWeChatLogin() -> onSuccess()", " data =" + data);
                if (isDestroyed()) {
                    return;
                }
                // Tokens are saved only when the reply is non-null and StringUtils.isBlank reports
                // its login code blank. With a non-blank login code nothing is stored, but the
                // view is still told, with the same data.
                if(data != null && StringUtils.isBlank(data.getLoginCode())){
                    //保存登录token
                    LoginBean loginBean = new LoginBean();
                    loginBean.setAccessToken(data.getAccessToken());
                    loginBean.setRefreshToken(data.getRefreshToken());
                    loginBean.setTtl(data.getTtl());
                    loginBean.setUserId(data.getUserId());
                    AccountStore.saveLogin(loginBean);
                }
                // This check is separate from isDestroyed, so tokens saved above stay saved even
                // if no view is attached to receive the result.
                if(getAttachedView() == null){
                    return;
                }
                ((LoginContract.ILoginView) getAttachedView()).onWxFirstLoginSuccess(data);
            }

            void handerError(int errorNo,String errorMessage){
                // Logged before the destroyed check, so the failure appears in the log even after
                // the page is gone.
                logInfo("onWeChatLogin() -> onError()", " errorCode =" + errorNo + " errorMessage = " + errorMessage);
                if(isDestroyed()){
                    return;
                }
                if(getAttachedView() == null){
                    return;
                }
                ((LoginContract.ILoginView) getAttachedView()).onWxFirstLoginFail(errorNo,errorMessage);
            }
        });

    }

    /**
     * 首次登陆
     */
    @Override
    public void firstLogin(String token) {
        ((LoginContract.ILoginModel)getModel()).firstLogin(token, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleSuccess((RegisterLoginSuccessBean) data);
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                handleError(errorNo,errorMessage);
            }

            void handleSuccess(RegisterLoginSuccessBean data){
                if(isDestroyed()){
                    return;
                }
                // A null reply skips saving, yet onFirstLoginSuccess is still called with null.
                if(data != null){
                    LoginBean loginBean = new LoginBean();
                    loginBean.setAccessToken(data.getAccessToken());
                    loginBean.setRefreshToken(data.getRefreshToken());
                    loginBean.setTtl(data.getTtl());
                    loginBean.setUserId(data.getUserId());
                    // Saved before the view is notified, so the stored tokens are already in place
                    // when onFirstLoginSuccess runs.
                    AccountStore.saveLogin(loginBean);
                }
                ((LoginContract.ILoginView) getAttachedView()).onFirstLoginSuccess(data);
            }

            void handleError(int errorNo,String msg){
                if(isDestroyed()){
                    return;
                }
                ((LoginContract.ILoginView) getAttachedView()).onFirstLoginFail(errorNo,msg);
            }
        });
    }

    /**
     * Created once and reused, so repeated onWxAuth calls share the same helper.
     */
    private WxLoginHelper getWxModel() {
        if (wxModel == null) {
            wxModel = new WxLoginHelper();
        }
        return wxModel;
    }

    /**
     * Writes at info level in the form logI:method=<name>,des=<text>.
     */
    public void logInfo(String methodName, String text) {
        Log.i(TAG, "logI:method= " + methodName + ",des = " + text);
    }

    public void logError(String methodName, String text) {
        Log.e(TAG, "logI:method= " + methodName + ",des = " + text);
    }
}
