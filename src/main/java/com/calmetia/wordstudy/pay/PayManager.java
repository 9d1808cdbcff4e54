/*
 * Front object that owns one Alipay manager and one WeChat pay manager for an activity and
 * forwards calls to them. init must run first, because every instance method except setCallBack
 * uses the managers without a null check and throws NullPointerException before it. setCallBack
 * gives both managers the same listener, while payByAli and payByWeChat replace the listener of a
 * single manager. release unregisters the WeChat result receiver.
 */
package com.calmetia.wordstudy.pay;

import android.app.Activity;

import com.quatevex.ui.uibase.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayManager {
    private WeChatPayManager weChatPay;
    private AliPayManager aliPay;

    public void init(Activity activity) {
        aliPay = new AliPayManager(activity);
        weChatPay = new WeChatPayManager(activity);
    }

    public void release() {
        weChatPay.release();
    }

    public void setCallBack(PayCallBack callBack) {
        if (weChatPay != null) weChatPay.setCallBack(callBack);
        if (aliPay != null) {
            aliPay.setCallBack(callBack);
        }
    }

    public void payByAli(String productId, int buyType, String payTypeId, int moneyNum, PayCallBack callBack) {
        aliPay.doPay(productId, buyType, payTypeId, moneyNum);
        aliPay.setCallBack(callBack);
    }

    public void aliPay(String orderInfo) {
        aliPay.pay(orderInfo);
    }

    /**
     * doPay runs before the listener is replaced. Failures that doPay reports right away, such as
     * WeChat not being installed, therefore go to any listener set earlier.
     */
    public void payByWeChat(String productId, int buyType, String payTypeId, int moneyNum, PayCallBack callBack) {
        weChatPay.doPay(productId, buyType, payTypeId, moneyNum);
        weChatPay.setCallBack(callBack);
    }

    public void payWithWeChat(String appId, String timestamp, String partnerId, String prepayId, String nonceStr, String pk, String sign, String extraData) {
        weChatPay.payWithWeChat(appId, timestamp, partnerId, prepayId, nonceStr, pk, sign, extraData);
    }

    /**
     * Runs the same install and API-level checks as WeChatPayManager without creating a manager.
     * It shows a short toast and returns false on the first check that fails, and returns true
     * only when both pass.
     */
    public static boolean isWeChatAvailable(Activity activity) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        if (!msgApi.isWXAppInstalled()) {
            ToastUtil.showShort("");
            return false;
        }

        boolean isSupportApi = msgApi.getWXAppSupportAPI() >= 0x22000001;
        if (!isSupportApi) {
            ToastUtil.showShortFormat("", "");
            return false;
        }

        return true;
    }
}
