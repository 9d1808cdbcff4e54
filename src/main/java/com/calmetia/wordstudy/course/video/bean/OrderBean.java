/*
 * Serializable holder with getters and setters only; the nested WeChatBean must itself be
 * serializable for the whole bean to be written out.
 */
package com.calmetia.wordstudy.course.video.bean;

import com.calmetia.wordstudy.pay.WeChatBean;

import java.io.Serializable;

/**
 * @Description: 创建订单返回值（/media/pay/createorder/v1.0），appPayParams 为微信支付参数
 */
public class OrderBean implements Serializable {

    /**
     * orderId and tradeNo are stored as given; nothing here links or checks them.
     */
    private String orderId;
    private String tradeNo;
    private WeChatBean appPayParams;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public WeChatBean getAppPayParams() {
        return appPayParams;
    }

    public void setAppPayParams(WeChatBean appPayParams) {
        this.appPayParams = appPayParams;
    }
}
