/*
 * Serializable holder for one order's payment data, with plain getters and setters that do no
 * validation. Amounts, times and the delay interval are stored as strings exactly as given.
 * features holds a fastjson JSONObject of channel-specific keys, and toString prints every field.
 */
package com.calmetia.wordstudy.pay.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Base of OrderPayInfo, which inherits every field here. The same fields exist in
 * com.quatevex.common.bean.ShoppingPayInfo, but the classes differ, so the shared serialVersionUID does
 * not make their serialized forms interchangeable.
 */
public class ShoppingPayInfo implements Serializable {

    /**
     * A fixed id keeps streams written by earlier builds of this class readable while the fields
     * stay compatible. Changing it makes those streams fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 3712420381913207947L;

    private String orderShowAmount; //后台显示支付金额

    private String serverTime;

    /**
     * The only field with a default: "0" instead of null. setDelayTime(null) still replaces it
     * with null.
     */
    private String delayTime = "0";//定时器循环 time
    private String amount; // 支付总金额
    private String orderNo; // 订单号
    private String bizCode; // 支付唯一识别符
    private String categoryName;// 支付类型
    private String productName;
    private String payUserId;
    private String partnerId;
    private String receiveAppId;
    private String sign;


    /**
     * 支付渠道的必要信息集合，K-V方式，如果有则必填
     */
    private JSONObject features;

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getOrderShowAmount() {
        return orderShowAmount;
    }

    public void setOrderShowAmount(String orderShowAmount) {
        this.orderShowAmount = orderShowAmount;
    }

    public String getServerTime() {
        return serverTime;
    }

    /**
     * The parameter is named currentTime but is stored in serverTime, which getServerTime and
     * toString expose.
     */
    public void setServerTime(String currentTime) {
        this.serverTime = currentTime;
    }

    /**
     * Returns the held JSONObject itself, not a copy, so changes the caller makes also change this
     * object's features.
     */
    public JSONObject getFeatures() {
        return features;
    }

    /**
     * Keeps the caller's reference, so later edits to that JSONObject show up here and in
     * toString.
     */
    public void setFeatures(JSONObject features) {
        this.features = features;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPayUserId() {
        return payUserId;
    }

    public void setPayUserId(String payUserId) {
        this.payUserId = payUserId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getReceiveAppId() {
        return receiveAppId;
    }

    public void setReceiveAppId(String receiveAppId) {
        this.receiveAppId = receiveAppId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Prints sign and features along with the order fields. Null fields print as the word
        // null, so a new instance shows delayTime='0' and orderNo='null'.
        return "ShoppingPayInfo{" +
                "orderShowAmount='" + orderShowAmount + '\'' +
                ", serverTime='" + serverTime + '\'' +
                ", delayTime='" + delayTime + '\'' +
                ", amount='" + amount + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", bizCode='" + bizCode + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", productName='" + productName + '\'' +
                ", payUserId='" + payUserId + '\'' +
                ", partnerId='" + partnerId + '\'' +
                ", receiveAppId='" + receiveAppId + '\'' +
                ", sign='" + sign + '\'' +
                ", features=" + features +
                '}';
    }
}
