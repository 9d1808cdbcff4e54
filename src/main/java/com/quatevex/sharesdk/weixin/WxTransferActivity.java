/*
 * Holds the pending share and login API objects in static fields; WxLoginApi.login sets the login
 * one and clears the share one.
 */
package com.quatevex.sharesdk.weixin;

import android.app.Activity;

public class WxTransferActivity extends Activity {

    protected static WeixinShareApi shareApi;
    protected static WxLoginApi loginApi;

    public static void setShareApi(WeixinShareApi shareApi) {
        WxTransferActivity.shareApi = shareApi;
    }

    public static void setLoginApi(WxLoginApi loginApi) {
        WxTransferActivity.loginApi = loginApi;
    }

}
