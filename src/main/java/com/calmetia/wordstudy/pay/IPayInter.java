/*
 * Common contract for the payment managers: start a payment and register its result listener.
 */
package com.calmetia.wordstudy.pay;

public interface IPayInter {
    void doPay(String productId, int buyType, String payTypeId, int moneyNum);

    void setCallBack(PayCallBack callBack);
}
