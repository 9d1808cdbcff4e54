/*
 * Receives callbacks from the WeChat SDK for sharing, login, payment and messages sent from
 * WeChat. It passes them to the share and login APIs it inherits from WxTransferActivity and to a
 * statically set IWXAPI, then closes itself. Each incoming intent, both at creation and in
 * onNewIntent, goes to every non-null API with this activity as the event handler, which leads to
 * onReq or onResp. onResume schedules a fallback close in case no response arrives; onResp cancels
 * that and finishes through finishDelayed instead. finish clears the static wxApi and the
 * inherited API references, so setIWXAPI must be called again before a later instance can dispatch
 * to it.
 */
package com.calmetia.wordstudy.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.Core;
import com.quatevex.common.handler.IHandlerMessage;
import com.quatevex.common.handler.WeakHandler;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.sharesdk.weixin.WxTransferActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import onekeyshare.MiniProgramJumpModel;

public class WXEntryActivity extends WxTransferActivity implements IHandlerMessage, IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /** onResume后未收到微信回调时，延迟关闭页面 */
    private static final int MSG_FINISH = 56;
    private static final int FEATURE_NO_TITLE = 1;
    /** 延迟关闭时间 */
    private static final long FINISH_DELAY_MS = 1500;

    /**
     * Static so it can be set before the activity exists; it is shared by all instances and reset
     * to null by finish.
     */
    private static IWXAPI wxApi;

    private WeakHandler handler;

    /**
     * 设置微信api对象，静态传递
     */
    public static void setIWXAPI(IWXAPI wxApi) {
        WXEntryActivity.wxApi = wxApi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(FEATURE_NO_TITLE);
        LogUtil.debug(TAG, "onCreate()");
        if (shareApi != null) {
            shareApi.attachShareActivity(this);
            shareApi.handleIntent(getIntent(), this);
        }
        if (loginApi != null) {
            loginApi.setActivity(this);
            loginApi.handleIntent(getIntent(), this);
        }
        if (null != wxApi) {
            wxApi.handleIntent(getIntent(), this);
        }
        // Created after the intents are handled; onResume, which runs after onCreate, is the first
        // method to use it.
        handler = new WeakHandler(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so that the share and login APIs, which are given
        // getIntent(), see the new intent rather than the one from onCreate.
        setIntent(intent);
        if (shareApi != null) {
            shareApi.handleIntent(getIntent(), this);
        }
        if (loginApi != null) {
            loginApi.handleIntent(getIntent(), this);
        }
        if (null != wxApi) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debug(TAG, "onStop()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug(TAG, "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume() --");
        if (handler != null) {
            // If WeChat returns without a response, this message closes the activity after 1500 ms
            // through handlerCallback; onResp removes it first. Each resume queues another
            // message.
            handler.sendEmptyMessageDelayed(MSG_FINISH, FINISH_DELAY_MS);
        }
    }


    @Override
    public void onReq(BaseReq req) {
        LogUtil.debug(TAG, "Wechat onReq :" + req.getType());
        if (shareApi != null) {
            shareApi.onReq(req);
        }
        if (loginApi != null) {
            loginApi.onReq(req);
        }

        // Only a message shown from WeChat is acted on; a get-message request and any other type
        // pass through without action.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                if (req instanceof ShowMessageFromWX.Req) {
                    final ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
                    WXMediaMessage wxMsg = showReq.message;
                    if (wxMsg != null) {
                        LogUtil.debug(TAG, "onReq :" + wxMsg.messageExt);
                        handleMiniProgramJump(wxMsg.messageExt);
                    }
                }
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.debug(TAG, "Wechat onResp :" + resp.getType() + " errorCode = " + resp.errCode);
        if (handler != null) {
            // Cancels the fallback close queued in onResume, so that finishDelayed decides when
            // the activity closes.
            handler.removeMessages(MSG_FINISH);
        }

        // Login responses go only to loginApi; every other response type, including payment, goes
        // to shareApi.
        if (resp instanceof SendAuth.Resp) {    //授权回调结果
            if (loginApi != null) {
                loginApi.onResp(resp);
            }
        } else {   //分享回调结果
            if (shareApi != null) {
                shareApi.onResp(resp);
            }
        }

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Uses the same broadcast action and errCode extra as WXPayEntryActivity, so a
            // receiver handles a payment result the same way from either entry.
            Intent intent = new Intent("com.study.post_wxpay_result");
            intent.putExtra("errCode", resp.errCode);
            sendBroadcast(intent);
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            finishDelayed();
        } else {
            finishDelayed();
        }
    }

    private void finishDelayed() {
        // Without Core's message handler the activity closes at once; otherwise it closes 1000 ms
        // later on that handler.
        if(Core.getMessageHandler()==null){
            finish();
        }else {
            Core.getMessageHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    public void handlerCallback(Message msg) {
        LogUtil.info(TAG,"handlerCallback()");
        // Only MSG_FINISH closes the activity; any other message is only logged.
        if (msg.what == MSG_FINISH) {
            this.finish();
        }
    }

    @Override
    public synchronized void finish() {
        super.finish();
        // wxApi is static, so clearing it here affects every instance until setIWXAPI is called
        // again.
        wxApi = null;
        shareApi = null;
        loginApi = null;
    }

    private void handleMiniProgramJump(String extraData) {
        try {
            LogUtil.debug(TAG, "goToShowMsg :" + extraData);
            // Parses the JSON in messageExt; a null or malformed string, or actionType 1 without
            // actionData, ends in the catch below and is only logged.
            JSONObject objectMsg = (JSONObject) JSONObject.parse(extraData);
            int actionType = objectMsg.getIntValue("actionType");
            if (actionType == 1) {
                JSONObject actionData = objectMsg.getJSONObject("actionData");
                int contentType = actionData.getIntValue("contentType");
                String contentId = actionData.getString("contentId");
                MiniProgramJumpModel miniProgramJumpModel = new MiniProgramJumpModel();
                miniProgramJumpModel.setContentId(contentId);
                miniProgramJumpModel.setContentType(contentType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "mini program jump error:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes every pending message, including the fallback MSG_FINISH, before the handler
            // reference is dropped.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        super.onDestroy();
    }
}
