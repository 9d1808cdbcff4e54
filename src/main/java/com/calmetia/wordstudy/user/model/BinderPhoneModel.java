/*
 * Sends the WeChat second-login request that binds a phone number and passes its outcome back to
 * the caller. The request form carries the phone, SMS code, image code and login code, plus a
 * fixed app type, the device id, the device type, the app version and the processed password.
 * HttpManager.requestOnUiThread runs the request with a listener that parses a
 * RegisterLoginSuccessBean. The listener forwards either the bean or the error code and message to
 * the caller's DataCallBack, and drops the result when that callback is null.
 */
package com.calmetia.wordstudy.user.model;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.AppUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.user.contract.BinderPhoneContract;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.HashUtils;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.utils.PasswordUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

/**
 * 绑定手机号Model
 */
public class BinderPhoneModel extends BaseParentModel implements BinderPhoneContract.Model {
    /**
     * 微信第二次登录
     */
    @Override
    public void onWeChatSecondLogin(String phone, String msgCode, String verCode,
                                    String loginCode, String password, final DataCallBack<RegisterLoginSuccessBean> callback) {
        // The endpoint is the configured API host joined to a fixed path, so switching hosts in
        // HostConfig redirects this call as well.
        String url = HostConfig.getInstance().getApiHost() + "/user/wechat/secondlogin/v1.0";
        CommonRequestParam requestParam = new CommonRequestParam(url, 1);
        requestParam.put("phone", phone);
        requestParam.put("msgCode", msgCode);
        requestParam.put("verCode", verCode);
        requestParam.put("loginCode", loginCode);
        requestParam.put("appType", "APP_TYPE_WORD");
        requestParam.put("deviceId", DeviceUtil.getDeviceUniqueId());//设备id
        requestParam.put("deviceType", LoginUtils.getDeviceType());
        requestParam.put("version", AppUtils.getVersionName(Core.getContext()));
        // The raw password is never put in the form; it is encrypted by PasswordUtils first and
        // the result is then hashed, and swapping these two calls would send a different value.
        String pwd = HashUtils.hash(PasswordUtils.encrypt(password));
        requestParam.put("password", pwd);

        HttpManager.requestOnUiThread(requestParam, new SimpleHttpTaskListener<RegisterLoginSuccessBean>(RegisterLoginSuccessBean.class) {
            @Override
            public boolean hasCanceled() {
                // The listener never reports itself as cancelled, so the request always runs to
                // completion; BinderPhonePresenter therefore checks isDestroyed in its own
                // callback.
                return false;
            }

            @Override
            public void onDataReceived(RegisterLoginSuccessBean data) {
                // The base listener handling runs before the null check, so it happens even when
                // no callback was given.
                super.onDataReceived(data);
                if (null == callback) {
                    return;
                }
                callback.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<RegisterLoginSuccessBean> error) {
                // The base handling runs first. The caller hears of the error only when both the
                // callback and the error are non-null.
                super.onTaskError(error);
                if (null != callback && null != error) {
                    callback.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }
}
