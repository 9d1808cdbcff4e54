/*
 * Event that reports either a finished recharge or a finished purchase. Each constructor fixes
 * action, so a receiver checks getAction() first. For ACT_RECHARGE it then reads ztCoin, and for
 * ACT_BUY it reads contentType and contentId. The fields for the other case keep their defaults
 * (0, null, 0.0f).
 */
package com.calmetia.wordstudy.event;

import com.quatevex.common.bean.BaseEvent;

public class RechargeOrBuyEvent extends BaseEvent {

    public static final int ACT_RECHARGE = 0;
    public static final int ACT_BUY = 1;

    // 充值成功或者购买商品成功
    private int action;

    private int contentType;

    private String contentId;

    //计费币数量
    private float ztCoin;

    /**
     * Purchase form; ztCoin is left at 0.0f.
     */
    public RechargeOrBuyEvent(int contentType, String contentId) {
        this.action = ACT_BUY;
        this.contentType = contentType;
        this.contentId = contentId;
    }

    /**
     * Recharge form; contentType stays 0 and contentId stays null.
     */
    public RechargeOrBuyEvent(float ztCoin) {
        this.action = ACT_RECHARGE;
        this.ztCoin = ztCoin;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public float getZtCoin() {
        return ztCoin;
    }

    public void setZtCoin(float ztCoin) {
        this.ztCoin = ztCoin;
    }

    /**
     * A recharge event prints contentType=0 and contentId=null here, because the recharge
     * constructor never sets those fields.
     */
    @Override
    public String toString() {
        return "RechargeOrBuyEvent{" +
                "action=" + action +
                ", contentType=" + contentType +
                ", contentId=" + contentId +
                ", ztCoin=" + ztCoin +
                '}';
    }
}
