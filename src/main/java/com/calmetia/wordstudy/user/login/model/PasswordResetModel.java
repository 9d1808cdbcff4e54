/*
 * Sends the find-password request. The phone, SMS code, verification code and encrypted new
 * password go to the registry endpoint together with device, app type and version fields, and the
 * listener passes the result or the error's code and message to the caller's DataCallBack.
 */
package com.calmetia.wordstudy.user.login.model;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.user.login.contract.ModifyPasswordContract;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.PasswordUtils;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

/**
 * description：
 * 修改密码
 */
public class PasswordResetModel extends BaseParentModel implements ModifyPasswordContract.IModifyPasswordModel {


    /**
     * 重置密码功能
     */
    @Override
    public void resetPassword(String phone, String password, String msgCode, String verCode, final DataCallBack callBack) {
        // Unlike the login and register models, the password is encrypted without trimming, and
        // deviceType is the literal 0 rather than LoginUtils.getDeviceType().
        final CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/registry/findpwd/v1.0",
                1);
        param.put("phone", phone);
        param.put("msgCode", msgCode);
        param.put("verCode", verCode);
        param.put("password", PasswordUtils.encrypt(password));
        param.put("deviceId", DeviceUtil.getDeviceUniqueId());
        param.put("deviceType", 0);
        param.put("appType", "APP_TYPE_WORD");
        param.setRequestMediaType(2);
        param.put("version", ClickUtils.getVersionName(Core.getContext()));
        // The listener is built without a bean class, so onDataReceived receives the data as a
        // plain Object. Both handlers call callBack directly, so callBack must be non-null.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener() {
            @Override
            public void onDataReceived(Object data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError error) {
                super.onTaskError(error);
                callBack.onError(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });
    }

}
