/*
 * Sends three login requests: an account check with a signed, encrypted password, a first-login
 * call for a user name, and a WeChat code exchange. Each method fills a CommonRequestParam with
 * the API host plus an endpoint path and shared fields (device id, the fixed app type). It then
 * passes the request to HttpManager.requestOnUiThread with an anonymous SimpleHttpTaskListener
 * typed to the expected bean. Each listener calls its super hook first, then passes the parsed
 * bean, or the error's code and message, to the caller's callback, skipping a null callback. The
 * methods share no state and need no call order.
 */
package com.calmetia.wordstudy.user.login.model;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.sign.SignDigestUtils;
import com.calmetia.wordstudy.user.login.DataSpecialCallBack;
import com.calmetia.wordstudy.user.login.bean.WxLoginRespBean;
import com.calmetia.wordstudy.user.login.beanparam.LoginParamBean;
import com.calmetia.wordstudy.user.login.beanresult.CheckAccountBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.contract.LoginContract;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.utils.PasswordUtils;
import com.calmetia.wordstudy.utils.TextSpanUtils;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

/**
 * 登录
 */
public class LoginModel extends BaseParentModel implements LoginContract.ILoginModel {
    private static final String TAG = "LoginModel";

    /***
     * 检查登录账号是否存在
     */
    @Override
    public void checkAccount(LoginParamBean paramBean, String imgCode, final String cacheId, final
    DataSpecialCallBack callBack) {
        // A null bean returns at once, so no request is sent and the callback is never called.
        if (paramBean == null) {
            return;
        }
        final CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/login/checkaccount/v1.0", 1);
        // The time string is taken once so that the timestamp field and the signed digest carry
        // the same value.
        String time = String.valueOf(ClickUtils.getCurrentTime());
        // The password is trimmed and passed through PasswordUtils.encrypt. The same pwd string is
        // sent as the password field and also fed into the digest below.
        String pwd = PasswordUtils.encrypt(TextSpanUtils.trimSafely(paramBean.getPassword()));
        param.put("loginId", TextSpanUtils.trimSafely(paramBean.getLoginId()));
        param.put("password", pwd);
        param.put("deviceId", DeviceUtil.getDeviceUniqueId());
        param.put("loginType", 0);
        param.put("appType", "APP_TYPE_WORD");
        param.put("timestamp", time);
        // imgCode is sent as validateToken and cacheId as validate, and both also enter the
        // signature.
        param.put("validateToken", imgCode);
        param.put("validate", cacheId);
        // The digest takes SIGN_KEY, then loginId, device id, app type, pwd, imgCode, cacheId and
        // time in this fixed order, which differs from the order the fields were put. loginType is
        // not part of it. Changing any of these values or their order alters sign for the same
        // fields.
        String signEncrypt = SignDigestUtils.digestConcat(LoginConstant.SIGN_KEY, TextSpanUtils.trimSafely(paramBean.getLoginId()),
                DeviceUtil.getDeviceUniqueId(), "APP_TYPE_WORD", pwd, imgCode, cacheId, time);
        param.put("sign", signEncrypt);
        param.setRequestMediaType(2);
        // Passing CheckAccountBean.class lets the listener parse the response into that bean
        // before onDataReceived runs.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<CheckAccountBean>(CheckAccountBean.class) {
            @Override
            public void onDataReceived(CheckAccountBean data) {
                super.onDataReceived(data);
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<CheckAccountBean> error) {
                super.onTaskError(error);
                // This path uses the three-argument DataSpecialCallBack.onError, so the response
                // body is passed along too. A null error with a non-null callback produces no
                // callback.
                if (callBack == null) {
                    return;
                } else if (error != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage(), error.getBody());
                    return;
                }

            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

    /**
     * 第一次登录
     */
    @Override
    public void firstLogin(String username, DataCallBack callBack) {
        // Unlike checkAccount, this request has no timestamp or signature. It adds the device type
        // and the app version name read from the Core context.
        final CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/login/firstlogin/v1.0", 1);

        param.put("loginCode", TextSpanUtils.trimSafely(username));
        param.put("deviceId", DeviceUtil.getDeviceUniqueId());
        param.put("appType", "APP_TYPE_WORD");
        param.put("deviceType", LoginUtils.getDeviceType());
        param.put("version", ClickUtils.getVersionName(Core.getContext()));
        param.setRequestMediaType(2);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<RegisterLoginSuccessBean>(RegisterLoginSuccessBean.class) {
            @Override
            public void onDataReceived(RegisterLoginSuccessBean data) {
                super.onDataReceived(data);
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<RegisterLoginSuccessBean> error) {
                super.onTaskError(error);
                if (callBack == null) {
                    return;
                } else if (error != null) {
                    // The plain DataCallBack gets only the error code and message, not the body.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                    return;
                }
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }


    @Override
    public void onWeChatLogin(String code, final DataCallBack<WxLoginRespBean> callBack) {
        // The WeChat code is sent as given, without trimming, and this request sets no media type,
        // unlike the other two.
        CommonRequestParam params = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/wechat/login/v1.0", 1);
        params.put("code", code);
        params.put("appType", "APP_TYPE_WORD");
        params.put("deviceId", DeviceUtil.getDeviceUniqueId());
        params.put("deviceType", LoginUtils.getDeviceType());
        params.put("version", ClickUtils.getVersionName(Core.getContext()));
        HttpManager.requestOnUiThread(params, new SimpleHttpTaskListener<WxLoginRespBean>(WxLoginRespBean.class) {
            @Override
            public void onDataReceived(WxLoginRespBean data) {
                super.onDataReceived(data);
                // The response is logged before the null check, so it is logged even when there is
                // no callback.
                LogUtil.debug(TAG, "onTaskSucc() respBean = " + data);
                if (callBack == null) {
                    return;
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<WxLoginRespBean> error) {
                super.onTaskError(error);
                LogUtil.debug(TAG, "onTaskSucc()");
                if (callBack == null) {
                    return;
                } else if (error != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                    return;
                }
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });


    }
}
