package com.calmetia.wordstudy.pay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Extends the ShoppingPayInfo in this package, not the com.quatevex.common.bean one. payWays stays null
 * until set.
 */
public class OrderPayInfo extends ShoppingPayInfo implements Serializable {

    private static final long serialVersionUID = -3661661163518700611L;

    private List<PayWaysBean> payWays;

    public List<PayWaysBean> getPayWays() {
        return payWays;
    }

    public void setPayWays(List<PayWaysBean> payWays) {
        this.payWays = payWays;
    }
}
