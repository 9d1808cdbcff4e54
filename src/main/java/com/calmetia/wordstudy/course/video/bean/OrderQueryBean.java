/*
 * Single-field answer of an order status query; tradeStatus is 0 until set, which differs from the
 * paid code 1.
 */
package com.calmetia.wordstudy.course.video.bean;

import java.io.Serializable;

/**
 * @Description: 订单状态查询返回值（/media/pay/querystatus/v1.0）
 */
public class OrderQueryBean implements Serializable {

    /**
     * 交易状态：1 已支付
     */
    private int tradeStatus;

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }
}
