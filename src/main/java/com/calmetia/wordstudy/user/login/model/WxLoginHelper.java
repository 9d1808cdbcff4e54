/*
 * Starts a WeChat authorization through WxLoginApi and passes each of its four outcomes (success,
 * error, cancel, WeChat not installed) to a WxDataCallBack. The WxLoginApi and its listener are
 * built on the first login call and kept in a field, and every call then invokes
 * weixinApi.login().
 */
package com.calmetia.wordstudy.user.login.model;

import android.content.Context;

import com.quatevex.common.utils.LogUtils;
import com.quatevex.sharesdk.OnLoginListener;
import com.quatevex.sharesdk.weixin.WxLoginApi;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.WxDataCallBack;

/**
 * 微信登录工具类
 */

public class WxLoginHelper extends BaseParentModel implements IBaseParentModel {
    private String tag = "WxModel";
    private WxLoginApi weixinApi;

    public void login(Context activity, final WxDataCallBack callBack) {

        // The api is created only once, so its listener keeps the context and callBack from the
        // first call. Later calls reuse that listener, and their own callBack arguments receive
        // nothing.
        if (weixinApi == null) {
            weixinApi = new WxLoginApi(activity, "YOUR_WX_APP_ID", new OnLoginListener() {
                @Override
                public void onSucess(BaseResp baseResp) {
                    // The response is cast to SendAuth.Resp, so a response of any other type would
                    // throw a ClassCastException here.
                    SendAuth.Resp sendResp = (SendAuth.Resp) baseResp;
                    LogUtils.logInfo(tag, "Login_WeChat", " onWxAuth ()  onSucess", " sendResp" +
                            ".openId ="
                            + sendResp.openId + ",url =" + sendResp.url);
                    callBack.onSuccess(sendResp);
                }

                @Override
                public void onError(String msg) {
                    callBack.onError(msg);
                }

                @Override
                public void onCancel() {
                    callBack.onCancel();
                }

                @Override
                public void onErrorUninstallWx() {
                    callBack.onErrorUninstallWx();
                }
            });
        }
        weixinApi.login();
    }

}
