/*
 * Payment contract: doPay takes a ShoppingPayInfo order; setCallBack registers results.
 */
package com.calmetia.wordstudy.pay.inter;

import com.calmetia.wordstudy.pay.bean.ShoppingPayInfo;

public interface IPayInter {

    void doPay(ShoppingPayInfo orderBean);

    void setCallBack(PayCallBack callBack);
}
