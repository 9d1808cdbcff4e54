/*
 * Network side of the account settings screen, with three calls to the API host: read the bound
 * WeChat info, bind with a WeChat authorization code, and unbind. Each builds a
 * CommonRequestParam, attaches the current access token under LoginConstant.AUTH_HEADER, and sends
 * it through HttpManager.requestOnUiThread. Success passes the parsed body to callBack.onSuccess
 * and failure passes the error code and message to callBack.onError; a null callBack only skips
 * the report, the request is still sent.
 */
package com.calmetia.wordstudy.setting.model;

import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.setting.contract.SettingContract;
import com.calmetia.wordstudy.user.login.bean.WeChatInfoBean;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class SettingModel extends BaseParentModel implements SettingContract.IModel {
    private static final String TAG = "SettingModel";

    @Override
    public void getWeChatInfo(final DataCallBack<WeChatInfoBean> callBack) {
        // 获取微信绑定信息
        String url = HostConfig.getInstance().getApiHost() + "/user/wechat/info/v1.0";
        CommonRequestParam param = new CommonRequestParam(url, 1);
        // The token is fetched on each call rather than kept in this model.
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        // The listener is given WeChatInfoBean.class so the reply is handed to onDataReceived as
        // that type.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<WeChatInfoBean>(WeChatInfoBean.class) {

            @Override
            public void onDataReceived(WeChatInfoBean infoBean) {
                super.onDataReceived(infoBean);
                LogUtil.debug(TAG, "getWeChatInfo() " + "onTaskSucc() - " + infoBean);
                if (callBack != null) {
                    callBack.onSuccess(infoBean);
                }
            }

            @Override
            public void onTaskError(NetError<WeChatInfoBean> error) {
                super.onTaskError(error);
                LogUtil.debug(TAG, "getWeChatInfo() " + "onTaskError() error" + error);
                if (callBack != null) {
                    // Reads the code and message straight from error, so this path expects the
                    // listener to pass a non-null NetError.
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });

    }

    @Override
    public void onBinderWeChat(String vCode, final DataCallBack<WeChatInfoBean> callBack) {
        // 微信绑定
        String url = HostConfig.getInstance().getApiHost() + "/user/wechat/bind/v1.0";
        CommonRequestParam param = new CommonRequestParam(url, 1);
        // vCode is sent as the code parameter; in the account screen's flow it is the WeChat
        // authorization code.
        param.put("code", vCode);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        // Both info and bind replies are parsed into WeChatInfoBean, so the screen can draw the
        // bound row from either.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<WeChatInfoBean>(WeChatInfoBean.class) {

            @Override
            public void onDataReceived(WeChatInfoBean infoBean) {
                super.onDataReceived(infoBean);
                LogUtil.debug(TAG, "onBinderWeChat() " + "onTaskSucc() - " + infoBean);
                if (callBack != null) {
                    callBack.onSuccess(infoBean);
                }
            }

            @Override
            public void onTaskError(NetError<WeChatInfoBean> error) {
                super.onTaskError(error);
                LogUtil.debug(TAG, "onBinderWeChat() " + "onTaskError() error" + error);
                if (callBack != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onUnBindWeChat(final DataCallBack<String> callBack) {
        // 微信解绑
        String url = HostConfig.getInstance().getApiHost() + "/user/wechat/unbind/v1.0";
        CommonRequestParam param = new CommonRequestParam(url, 1);
        param.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());

        // The unbind reply is parsed as a String and handed to the callback unchanged.
        HttpManager.requestOnUiThread(param, new SimpleHttpTaskListener<String>(String.class) {

            @Override
            public void onDataReceived(String infoBean) {
                super.onDataReceived(infoBean);
                LogUtil.debug(TAG, "onUnBindWeChat() " + "onTaskSucc() - " + infoBean);
                if (callBack != null) {
                    callBack.onSuccess(infoBean);
                }
            }

            @Override
            public void onTaskError(NetError<String> error) {
                super.onTaskError(error);
                LogUtil.debug(TAG, "onUnBindWeChat() " + "onTaskError() error" + error);
                if (callBack != null) {
                    callBack.onError(error.getErrorCode(), error.getErrorMessage());
                }
            }
        });

    }
}
