/*
 * Describes one payment attempt: order details, payment method, status, error code, and four
 * progress-step markers. getMap rebuilds twelve string entries, which TidoCount.addPay sends under
 * the word_pay group. Every getter passes its field through CountUtils.stringNotNull.
 */
package com.calmetia.statistics.bean;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.statistics.utils.CountUtils;

import java.util.HashMap;

public class CountPay extends CountBaseBean {
    private String parm;
    private String status;
    private String initiator;
    private String payment_method;
    private String error_code;
    private String order_type;
    private String order_price;
    private String order_id;

    public String getParm() {
        return CountUtils.stringNotNull(parm);
    }

    public void setParm(String parm) {
        this.parm = parm;
    }

    /**
     * This overload stores the object's JSON text. A null object leaves parm unchanged, and so
     * does a serialisation error, which is printed.
     */
    public void setParm(JSONObject parent) {
        if (parent == null) {
            return;
        }
        try {
            parm = parent.toJSONString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return CountUtils.stringNotNull(status);
    }

    /**
     * 支付状态
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getInitiator() {
        return CountUtils.stringNotNull(initiator);
    }

    public void setInitiator(String initiator) {
        this.initiator = initiator;
    }

    public String getPayment_method() {
        return CountUtils.stringNotNull(payment_method);
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getError_code() {
        return CountUtils.stringNotNull(error_code);
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getOrder_type() {
        return CountUtils.stringNotNull(order_type);
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_price() {
        return CountUtils.stringNotNull(order_price);
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public String getOrder_id() {
        return CountUtils.stringNotNull(order_id);
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * The step_* fields used by these accessors are declared further down, after the accessors.
     */
    public String getStep_10() {
        return CountUtils.stringNotNull(step_10);
    }

    /**
     * 开始支付
     */
    public void setStep_10(String step_10) {
        this.step_10 = step_10;
    }

    public String getStep_20() {
        return CountUtils.stringNotNull(step_20);
    }

    /**
     * 进行支付确认
     */
    public void setStep_20(String step_20) {
        this.step_20 = step_20;
    }

    public String getStep_30() {
        return CountUtils.stringNotNull(step_30);
    }

    /**
     * 提交支付结果获取中
     */
    public void setStep_30(String step_30) {
        this.step_30 = step_30;
    }

    public String getStep_40() {
        return CountUtils.stringNotNull(step_40);
    }

    /**
     * 支付成功
     */
    public void setStep_40(String step_40) {
        this.step_40 = step_40;
    }

    /**
     * The four steps are set independently of one another. All four keys are still emitted on
     * every build, whether or not they were set.
     */
    private String step_10;
    private String step_20;
    private String step_30;
    private String step_40;

    @Override
    public HashMap<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        map.clear();
        put("parm", getParm());//页面拓展参数
        put("status", getStatus());//支付状态
        put("initiator", getInitiator());//支付的发起方
        put("payment_method", getPayment_method());//支付方式
        put("error_code", getError_code());//错误码
        put("order_type", getOrder_type());//订单类型
        put("order_price", getOrder_price());//订单价格
        put("order_id", getOrder_id());//订单ID
        put("step_10", getStep_10());//开始支付
        put("step_20", getStep_20());//进行支付确认
        put("step_30", getStep_30());//提交支付结果获取中
        put("step_40", getStep_40());//支付成功
        return map;
    }

    @Override
    public void put(String key, String val) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, val);
    }

    @Override
    public String toString() {
        // Shows the last built map if one exists. Fields set after that build are not shown until
        // getMap runs again.
        if (map != null) {
            return map.toString();
        }
        return getMap().toString();
    }
}
