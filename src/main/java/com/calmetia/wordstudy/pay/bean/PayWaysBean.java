/*
 * Serializable bean describing one payment method: id, display name, icon and type flag. All four
 * are strings that stay null until set, and no setter checks its value.
 */
package com.calmetia.wordstudy.pay.bean;

import java.io.Serializable;

public class PayWaysBean implements Serializable {
    /**
     * payId : W2014
     * payName : 微信支付
     * typeFlag : WECHAT
     */

    private String payId;
    private String payName;
    /**
     * The sample in the comment above leaves out this field; like the others, it is null unless
     * set.
     */
    private String typeIcon;
    private String typeFlag;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }
}
