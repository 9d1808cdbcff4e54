/*
 * Callbacks for payment lookups: one success method per result kind (pay ways, WeChat pay, Alipay,
 * mini-app info), plus onFail with a message.
 */
package com.calmetia.wordstudy.pay;

public interface PayDialogInterface {
    // 获取支付方式成功
    void onGetPaywaySuccess(PayWayBean data);

    // 获取微信支付信息成功
    void onGetWxPaySuccess(WxPayBean data);

    // 获取支付宝信息成功
    void onGetAliPaySuccess(AliPayBean data);

    void onGetWxMiniAppInfoSuccess(WxMiniAppInfo wxMiniAppInfo);

    void onFail(String msg);
}
