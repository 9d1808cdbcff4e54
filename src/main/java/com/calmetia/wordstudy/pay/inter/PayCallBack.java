/*
 * Payment outcome listener for an order: success, cancel, or coded failure.
 */
package com.calmetia.wordstudy.pay.inter;

public interface PayCallBack {

    void onPaySuccess(String orderID);

    void onPayCancel(String orderID);

    void onPayFail(String orderID, String errorCode, String errorInfo);
}
