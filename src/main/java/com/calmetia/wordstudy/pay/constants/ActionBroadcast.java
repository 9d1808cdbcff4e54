/*
 * Broadcast action names for WeChat pay results and family refresh.
 */
package com.calmetia.wordstudy.pay.constants;

public interface ActionBroadcast {
    //微信支付成功回调
    String WXPAY_RESULT = "com.seebaby.post_wxpay_result";
    String FAMILY_REFRESH_RESULT = "com.seebaby.family.refresh";

}
