/*
 * A Serializable product record with a name and two integer prices; the two prices are independent
 * fields, and nothing here relates one to the other or derives a discount.
 */
package com.calmetia.wordstudy.vip;

import java.io.Serializable;

/**
 * 会员商品：名称、现价和原价（单位：分）
 */
public class VipProductItem implements Serializable {

    private String productName;

    private int truePrice;

    private int originalPrice;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getTruePrice() {
        return truePrice;
    }

    public void setTruePrice(int truePrice) {
        this.truePrice = truePrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }
}
