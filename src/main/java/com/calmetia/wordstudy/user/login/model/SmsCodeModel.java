/*
 * Requests an SMS verification code for a phone number. The request carries the phone, the request
 * type, the validateToken and validate values and a timestamp, signed with SIGN_KEY. The parsed
 * GetLoginSmsBean, or the error with its body, goes to a DataSpecialCallBack. The class holds only
 * a TAG constant.
 */
package com.calmetia.wordstudy.user.login.model;

import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.calmetia.wordstudy.sign.SignDigestUtils;
import com.calmetia.wordstudy.user.login.DataSpecialCallBack;
import com.calmetia.wordstudy.user.login.beanresult.GetLoginSmsBean;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

public class SmsCodeModel extends BaseParentModel {
    private static final String TAG = "GetVerifyCodeModel";


    /**
     * Requests an sms verification code.
     *
     * @param phone         phone number of user
     * @param type          type of the sms code request
     * @param validateToken validateToken of the verification
     * @param validate      validate of the verification
     */
    public void requestSmsCode(String phone, String type, String validateToken, String validate, DataSpecialCallBack callBack) {
        final CommonRequestParam param = new CommonRequestParam(HostConfig.getInstance().getApiHost() + "/user/registry/getmsg/v1.0", 1);
        // The timestamp is computed once and kept final so that the sent field and the digest
        // share the same string.
        final String timeStamp = String.valueOf(ClickUtils.getCurrentTime());
        param.put("phone", phone);
        param.put("deviceId", DeviceUtil.getDeviceUniqueId());
        param.put("type", type);
        param.put("appType", "APP_TYPE_WORD");
        param.put("timestamp", timeStamp);
        param.put("validateToken", validateToken);
        param.put("validate", validate);
        // The digest order is SIGN_KEY, phone, device id, type, app type, validateToken, validate,
        // timestamp. Here type comes before app type, while in the put calls above the order is
        // reversed. Reordering these arguments changes sign.
        String signEncrypt = SignDigestUtils.digestConcat(LoginConstant.SIGN_KEY, phone, DeviceUtil.getDeviceUniqueId(), type,
                "APP_TYPE_WORD", validateToken, validate, timeStamp);
        param.put("sign", signEncrypt);
        param.setRequestMediaType(2);
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<GetLoginSmsBean>(GetLoginSmsBean.class) {
            @Override
            public void onDataReceived(GetLoginSmsBean data) {
                // The success path calls callBack with no null check, so callBack must be non-null
                // whenever a reply parses.
                callBack.onSuccess(data);
            }

            @Override
            public void onTaskError(NetError<GetLoginSmsBean> error) {
                super.onTaskError(error);
                // The error path runs the super hook, then reports only when both callBack and
                // error are non-null, passing the body as the third argument.
                if (callBack != null && error != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage(), error.getBody());
                }
            }

            @Override
            public boolean hasCanceled() {
                return false;
            }
        });

    }
}
