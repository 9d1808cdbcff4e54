/*
 * Receives payment outcomes; each method gets the PayType id of the reporting channel.
 */
package com.calmetia.wordstudy.pay;

public interface PayCallBack {

    void onPaySuccess(int payType);

    void onPayFail(int payType, String errCode, String errMsg);

    void onPayCancel(int payType);
}
