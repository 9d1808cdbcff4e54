/*
 * Holds the seven string values of a WeChat pay request, each set and read on its own, with no
 * checks or conversions.
 */
package com.calmetia.wordstudy.pay;

import java.io.Serializable;

/**
 * 创建订单返回的微信支付参数（OrderBean.appPayParams），原样填入微信 PayReq
 */
public class WeChatBean implements Serializable {

    /**
     * 微信开放平台应用 id
     */
    private String appId;

    /**
     * 时间戳
     */
    private String timestamp;

    /**
     * 商户号（PayReq.partnerId）
     */
    private String merchantId;

    /**
     * 预支付交易会话 id
     */
    private String prepayId;

    /**
     * 随机串
     */
    private String nonceStr;

    /**
     * 扩展字段（PayReq.packageValue）
     */
    private String pk;

    /**
     * 签名
     */
    private String sign;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Even the timestamp is a string, so the values pass through without number parsing, and a
     * null stays null.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    /**
     * The signature is computed over the other values, so changing any of them after the order is
     * created makes the payment request fail.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
