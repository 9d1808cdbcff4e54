/*
 * Signs in through the WeChat SDK. login() creates and registers the IWXAPI on first use, checks
 * that the client is installed, registers itself with WxTransferActivity and sends a SendAuth
 * request. The reply is expected back through handleIntent and onResp, which maps the response
 * code to OnLoginListener calls and finishes the activity given to setActivity.
 */
package com.quatevex.sharesdk.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quatevex.sharesdk.OnLoginListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录API
 *
 */
public class WxLoginApi {

    private Context context;
    private IWXAPI api;
    private Activity activity;
    private OnLoginListener loginListener;
    private String appId;

    public WxLoginApi(Context context, String appid, OnLoginListener listener) {
        this.context = context;
        this.loginListener = listener;
        this.appId = appid;
    }

    /**启动微信客户端登陆*/
    public void login() {
        // 先判断是否已注册微信
        if (api == null) {
            // A non-empty app id from the constructor wins; otherwise the wx_appkey manifest
            // meta-data is used, and if that is absent wxAppId stays as given.
            String wxAppId = this.appId;
            if (TextUtils.isEmpty(wxAppId)) {
                ///通过标签获取APP ID
                try {
                    PackageManager pm = context.getPackageManager();
                    android.content.pm.ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    Object wxAppKey = info.metaData == null ? null : info.metaData.get("wx_appkey");
                    if (wxAppKey != null) wxAppId = wxAppKey.toString();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Created only once per instance; later calls reuse api even when the client was
            // reported missing.
            api = WXAPIFactory.createWXAPI(context, wxAppId);
            api.registerApp(wxAppId);
        }
        if (!api.isWXAppInstalled()) {
            if (loginListener != null) {
                loginListener.onErrorUninstallWx();
            }
            return;
        }
        // Clearing the share API leaves the login API as the only one WxTransferActivity holds for
        // this request.
        WxTransferActivity.setShareApi(null);
        WxTransferActivity.setLoginApi(this);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com.calmetia.wordstudy";
        api.sendReq(req);
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Null intents are ignored; api is only set after login() has run.
        if (intent != null) api.handleIntent(intent, handler);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**微信客户端登陆的回调*/
    public void onResp(BaseResp resp) {
        // Only SendAuth responses are handled, and only when a listener is set; other responses
        // are ignored and leave the activity open.
        if(resp instanceof SendAuth.Resp && loginListener != null) {
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK:// 登录成功
                    SendAuth.Resp loginResp=(SendAuth.Resp)resp;
                    if(loginResp!=null) loginListener.onSucess(resp);
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_COMM:
                    loginListener.onError(resp.errStr);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    // Auth denial gets a fixed message instead of the SDK's errStr; unknown codes
                    // fall to the default case and report errStr.
                    loginListener.onError("用户拒绝授权");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    loginListener.onCancel();
                    break;
                default:
                    loginListener.onError(resp.errStr);
                    break;
            }

            try {
                if (activity != null) {
                    activity.finish();
                    // Clearing the reference means a repeated response does not finish the same
                    // activity twice.
                    activity = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onReq(BaseReq req) {}
}
