/*
 * Runs a WeChat payment in two stages and reports the outcome through PayCallBack. doPay checks
 * that WeChat is installed and supports a high enough API level, then asks the server for an order
 * through PayOrderRequester. It passes the order's app pay parameters to payWithWeChat, which
 * builds a PayReq, registers the app id and sends the request. Success and cancel are never
 * reported from sending; they arrive later as a WXPAY_RESULT broadcast that resultReceiver maps to
 * onPaySuccess, onPayCancel or onPayFail. The receiver is registered in the constructor and stays
 * registered until release, and every report carries WECHAT_TYPE_BY_ID.
 */
package com.calmetia.wordstudy.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.course.video.bean.OrderBean;
import com.calmetia.wordstudy.wxapi.WXPayEntryActivity;

public class WeChatPayManager implements IPayInter {
    private static final String logTag = "WeChatPay";
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                logError("", "onReceive() action=" + intent.getAction());
                if (PayConstants.WXPAY_RESULT.equals(intent.getAction())) {
                    // A missing errCode extra defaults to -1. That matches neither 0 nor -2, so it
                    // is reported as a failure with errCode "-1".
                    int errorCode = intent.getIntExtra("errCode", -1);
                    if (errorCode == successErrCode) {
                        if (callBack != null) {
                            callBack.onPaySuccess(payType);
                        }
                    } else if (errorCode == cancelErrCode) {
                        if (callBack != null) {
                            callBack.onPayCancel(payType);
                        }
                    } else {
                        // Other codes become onPayFail with the code as a string, for example -1
                        // gives "-1", along with the localized buy_fail text.
                        logError("onReceive", "" + errorCode);
                        notifyPayFail(errorCode + "", activity.getString(R.string.buy_fail));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logError("onReceive", "" + e.getMessage());
                notifyPayFail(PayConstants.ErrorCode.PAY_GET_PAY_RESULT_EXCEPTION, e.getMessage());
            }
        }
    };
    private PayCallBack callBack;
    private Activity activity;
    /**
     * Values compared with the broadcast's errCode extra: 0 means success and -2 means cancel.
     */
    private final int successErrCode = 0;
    private final int cancelErrCode = -2;
    private int payType = PayConstants.PayType.WECHAT_TYPE_BY_ID;


    /**
     * Registers the result receiver on the activity at once, so every instance must later be
     * released to unregister it.
     */
    public WeChatPayManager(Activity activity) {
        this.activity = activity;
        IntentFilter resultFilter = new IntentFilter(PayConstants.WXPAY_RESULT);
        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
        // cannot deliver the result broadcast; older versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(resultReceiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(resultReceiver, resultFilter);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
     * catching it makes a second release harmless.
     */
    public void release() {
        try {
            activity.unregisterReceiver(resultReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCallBack(PayCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Returns early with PAY_WEIXIN_UNINSTALLED or PAY_WEIXIN_NOSUPPORTED before any server call.
     * Otherwise the order result arrives asynchronously in the DataCallBack below.
     */
    @Override
    public void doPay(final String productId, final int buyType, String payTypeId, int moneyNum) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        if (!msgApi.isWXAppInstalled()) {
            logInfo("doPay", "");
            notifyPayFail(PayConstants.ErrorCode.PAY_WEIXIN_UNINSTALLED, activity.getString(R.string.pay_weixin_uninstalled));
            return;
        }

        // The same threshold is used in payWithWeChat and PayManager.isWeChatAvailable, so all
        // three must change together.
        boolean isSupportApi = msgApi.getWXAppSupportAPI() >= 0x22000001;
        if (!isSupportApi) {
            logInfo("doPay", "微信版本低于5.0，支付失败！");
            notifyPayFail(PayConstants.ErrorCode.PAY_WEIXIN_NOSUPPORTED, activity.getString(R.string.pay_weixin_nosupported));
            return;
        }

        PayOrderRequester requester = new PayOrderRequester();
        requester.requestOrder(productId, buyType, payTypeId, moneyNum, new DataCallBack<OrderBean>() {
            @Override
            public void onSuccess(OrderBean data) {
                handleOrder(data);
            }

            // An order that is null or has no app pay parameters fails with PAY_GET_PAY_INFO_FAIL.
            // Otherwise the WeChatBean fields go to payWithWeChat, with the merchant id passed as
            // partnerId.
            public void handleOrder(OrderBean data) {
                if (data != null && data.getAppPayParams() != null) {
                    final WeChatBean model = data.getAppPayParams();
                    payWithWeChat(model.getAppId(), model.getTimestamp(), model.getMerchantId(), model.getPrepayId(),
                            model.getNonceStr(), model.getPk(), model.getSign(), "app data");
                } else {
                    LogUtils.logInfo(logTag, "Pay_manager", "doPay", "调用PayOrderService.wechatPay/v1/接口异常，WeChatBean is null!");
                    notifyPayFail(PayConstants.ErrorCode.PAY_GET_PAY_INFO_FAIL, "wechat model is null");
                }
            }

            // Server errors also use PAY_GET_PAY_INFO_FAIL. The server's own code is only logged,
            // and only its message reaches the caller.
            @Override
            public void onError(int errCode, String errMessage) {
                LogUtils.logWarning(logTag, "Pay_manager", "doPay", "调用PayOrderService.wechatPay/v1/接口失败 code = " + errCode + " msg = " + errMessage);
                notifyPayFail(PayConstants.ErrorCode.PAY_GET_PAY_INFO_FAIL, errMessage);
            }
        });
    }

    /**
     * Can be called directly through PayManager.payWithWeChat with parameters obtained elsewhere,
     * so it repeats the install and API-level checks from doPay.
     */
    public void payWithWeChat(String appId, String timestamp, String partnerId, String prepayId, String nonceStr, String pk, String sign, String extraData) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        if (!msgApi.isWXAppInstalled()) {
            logError("", "");
            notifyPayFail(PayConstants.ErrorCode.PAY_WEIXIN_UNINSTALLED, activity.getString(R.string.pay_weixin_uninstalled));
            return;
        }
        boolean isSupportApi = msgApi.getWXAppSupportAPI() >= 0x22000001;
        if (!isSupportApi) {
            logInfo("", "微信版本低于5.0，支付失败！");
            notifyPayFail(PayConstants.ErrorCode.PAY_WEIXIN_NOSUPPORTED, activity.getString(R.string.pay_weixin_nosupported));
            return;
        }

        // Each failure below has its own code: PAY_WEXIN_REGISTER_FAIL when registerApp returns
        // false, PAY_WEXIN_SEND_REQUEST_FAIL when sendReq returns false, and
        // PAY_GET_PAY_INFO_EXCEPTION for any exception.
        try {
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = pk;
            req.nonceStr = nonceStr;
            req.timeStamp = timestamp;
            req.sign = sign;
            // The instance used for the checks above was created without an app id; this one is
            // created with appId and registered with it before sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
            boolean res = api.registerApp(appId);
            if (!res) {
                logError("", "微信registerApp失败 appId = " + appId);
                notifyPayFail(PayConstants.ErrorCode.PAY_WEXIN_REGISTER_FAIL, "wexin register failed");
                return;
            }
            // The registered api is handed to WXPayEntryActivity before the request is sent.
            WXPayEntryActivity.setPayApi(api);
            // true only means the request was handed to WeChat. Nothing is reported to the
            // callback here, and the outcome comes later through resultReceiver.
            boolean sendRes = api.sendReq(req);

            if (!sendRes) {

                logInfo("", appId + " ;timeStamp=" + req.timeStamp + ";partnerId=" + ";prepayId=" + req.prepayId + ";nonceStr=" + req.nonceStr + ";packageValue=" + req.packageValue + ";sign=" + req.sign + "" + req.extData);
                notifyPayFail(PayConstants.ErrorCode.PAY_WEXIN_SEND_REQUEST_FAIL, "wexin send request failed");
            } else {
                logInfo("", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            logError("", "调用PayOrderService.wechatPay/v1/接口成功，处理数据异常！" + e.getMessage());
            notifyPayFail(PayConstants.ErrorCode.PAY_GET_PAY_INFO_EXCEPTION, e.getMessage());
        }
    }


    /**
     * Reports the failure only when a callback is set; otherwise it is dropped.
     */
    private void notifyPayFail(String errCode, String errMsg) {
        if (callBack != null) {
            callBack.onPayFail(payType, errCode, errMsg);
        }
    }

    private void logInfo(String method, String msg) {
        LogUtil.infoWithSource(logTag, "Pay_manager", method, msg);
    }

    /**
     * Warnings go through LogUtil.warnWithSourceToFile, while logInfo uses infoWithSource; both
     * tag entries with "Pay_manager".
     */
    private void logError(String method, String msg) {
        LogUtil.warnWithSourceToFile(logTag, "Pay_manager", method, msg);
    }


}
