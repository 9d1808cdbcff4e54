/*
 * Performs the launcher's network work. It checks for app updates by delegating to UpdateModel. It
 * sends a signed prelogin configuration request whose data and errors are forwarded to a
 * BaseCallBackAdapter. It also sends a token login that refreshes the stored tokens. Only
 * updateProtocol reports back to its caller. startUp writes any successful result straight into
 * the session's LoginBean and persists it through AccountStore, returning nothing.
 */
package com.calmetia.wordstudy.launcher.model;

import com.quatevex.common.Core;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.net.http.HttpParam;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.account.AccountStore;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.launcher.bean.PreLoginBean;
import com.calmetia.wordstudy.launcher.bean.TokenLoginBean;
import com.calmetia.wordstudy.launcher.contract.LauncherActivityContract;
import com.calmetia.wordstudy.sign.SignDigestUtils;
import com.calmetia.wordstudy.update.model.UpdateModel;
import com.calmetia.wordstudy.user.login.bean.LoginBean;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.inter.BaseCallBackAdapter;
import com.quatevex.common.bean.BaseNet;

public class LauncherActivityModel extends BaseParentModel implements LauncherActivityContract.LaunchModel {

    @Override
    public void updateAppVersion(DataCallBack callback) {
        // A fresh UpdateModel is built on every call, and the caller's callback is handed to
        // checkUpdate unchanged.
        UpdateModel model=new UpdateModel();
        model.checkUpdate(false,callback);
    }

    /**
     * 注册协议
     */
    @Override
    public void updateProtocol(final BaseCallBackAdapter<PreLoginBean> callback) {
        String url=HostConfig.getInstance().getApiHost()+"/conf/common/prelogin/v1.0";
        CommonRequestParam httpParam = new CommonRequestParam(url, 1);
        // The timestamp is computed once as a string, so the exact value sent as a parameter is
        // also the one fed into the signature.
        String timeStamp = String.valueOf(ClickUtils.getCurrentTime());
        String deviceId = DeviceUtil.getDeviceUniqueId();
        String deviceType = LoginUtils.getDeviceType();
        httpParam.put("deviceId", deviceId);
        httpParam.put("deviceType", deviceType);
        httpParam.put("timestamp", timeStamp);
        httpParam.put("appType","APP_TYPE_WORD");
        // The digest input is SIGN_KEY followed by the app type, deviceId, deviceType and
        // timestamp, in that order. Any value put into the parameters above must be the same one
        // appended here, or the sign will not match the request.
        String sign = SignDigestUtils.digestBuilder(new StringBuilder().append(LoginConstant.SIGN_KEY).append("APP_TYPE_WORD")
                .append(deviceId).append(deviceType).append(timeStamp));
        httpParam.put("sign", sign);
        HttpManager.requestOnUiThread(httpParam, new SimpleHttpTaskListener<PreLoginBean>(PreLoginBean.class) {

            @Override
            public void onTaskStart(HttpParam httpParam) {
                // The callback may be null. Each listener method checks it, so the request still
                // runs and its result is simply discarded.
                if (callback == null) return;
                callback.onFinish();
            }

            @Override
            public void onDataReceived(PreLoginBean data) {
                if (callback == null) return;
                callback.onSuccess(data);
            }


            @Override
            public void onErrorFinalized(NetError error) {
                if (callback == null) return;
                // The int error code becomes a String because the adapter's onError takes strings,
                // and the second argument is error.getSign().
                callback.onError(String.valueOf(error.getErrorCode()), error.getSign());
            }

            @Override
            public boolean hasCanceled() {
                // The request is reported as cancelled once this model is destroyed.
                return LauncherActivityModel.this.isDestroyed();
            }
        });

    }

    /**
     * 启动调用Token
     */
    @Override
    public void startUp(int type) {
        String url = HostConfig.getInstance().getApiHost() + "/user/login/tokenlogin/v1.0";
        CommonRequestParam httpParam = new CommonRequestParam(url, 1);
        // The auth header comes from LoginUtils.getAccessToken2, the current stored token that
        // this call is meant to exchange.
        httpParam.addHeader(LoginConstant.AUTH_HEADER,LoginUtils.getAccessToken2());
        httpParam.put("type", type);
        httpParam.put("version", ClickUtils.getVersionCode(Core.getContext()));
        httpParam.put("deviceId", DeviceUtil.getDeviceUniqueId());
        httpParam.put("deviceType", LoginUtils.getDeviceType());
        LogUtil.debug("LauncherActivityModel","startUp()");
        // No callback is passed in, so the listener below is the only place the response is
        // handled, and errors are left to the default SimpleHttpTaskListener behaviour.
        HttpManager.requestNet(httpParam, new SimpleHttpTaskListener<TokenLoginBean>(TokenLoginBean.class) {

            @Override
            public BaseNet parseData(String response) throws Exception {
                LogUtil.debug("LauncherActivityModel","startUp() data received");
                return super.parseData(response);
            }

            @Override
            public void onDataReceived(TokenLoginBean data) {
                super.onDataReceived(data);
                // Tokens are replaced only when result equals 1. Any other result, or a null body,
                // leaves the saved login untouched.
                if (data!=null&&data.getResult()==1){
                    LogUtil.debug("LauncherActivityModel","onTaskSucc() data="+data);
                    // The session's LoginBean is changed in place and then persisted, so the
                    // in-memory session and the stored account both get the new access and refresh
                    // tokens.
                    LoginBean bean=UserSession.getInstance().getLoginBean();
                    bean.setAccessToken(data.getAccessToken());
                    bean.setRefreshToken(data.getRefreshToken());
                    AccountStore.saveLogin(bean);
                }
            }
        });
    }
}
