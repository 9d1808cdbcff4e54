/*
 * Creates a user account from a RegisterUserParamBean. Each user-entered text field is trimmed,
 * the password is encrypted, and device, channel and version fields are added. The parsed
 * RegisterLoginSuccessBean or the error's code and message is then handed to the callback. A null
 * bean ends the call with no request and no callback.
 */
package com.calmetia.wordstudy.user.login.model;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.user.login.beanparam.RegisterUserParamBean;
import com.calmetia.wordstudy.user.login.beanresult.RegisterLoginSuccessBean;
import com.calmetia.wordstudy.user.login.contract.RegisterContract;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.utils.PasswordUtils;
import com.calmetia.wordstudy.utils.TextSpanUtils;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

/**
 * 注册
 */
public class RegisterModel extends BaseParentModel implements RegisterContract.IRegisterModel {

    @Override
    public void registerCreateUser(RegisterUserParamBean paramBean, final DataCallBack callBack) {
        if (paramBean == null) {
            return;
        }
        final CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/registry/createuser/v1.0",
                1);
        // Phone, SMS code, verification code, password and invite code all pass through
        // TextSpanUtils.trimSafely before being put.
        param.put("phone", TextSpanUtils.trimSafely(paramBean.getPhone()));
        param.put("msgCode", TextSpanUtils.trimSafely(paramBean.getMsgCode()));
        param.put("verCode", TextSpanUtils.trimSafely(paramBean.getVerCode()));
        param.put("password", PasswordUtils.encrypt(TextSpanUtils.trimSafely(paramBean.getPassword())));
        param.put("deviceId", DeviceUtil.getDeviceUniqueId());
        param.put("deviceType", LoginUtils.getDeviceType());
        param.put("appType", "APP_TYPE_WORD");
        param.put("inviteCode", TextSpanUtils.trimSafely(paramBean.getInviteCode()));
        // The channel comes from ClickUtils.getChannel on the Core context, and extra is always
        // sent as an empty string.
        param.put("channel", ClickUtils.getChannel(Core.getContext()));
        param.put("version", ClickUtils.getVersionName(Core.getContext()));
        param.put("extra", "");
        param.setRequestMediaType(2);
        // Neither handler calls super or checks for null, so callBack must be non-null for either
        // outcome.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<RegisterLoginSuccessBean>(RegisterLoginSuccessBean.class) {
            @Override
            public void onDataReceived(RegisterLoginSuccessBean data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError error) {
                // The raw NetError is read for its code and message only.
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });

    }
}
