/*
 * Serializable holder for the step values of one payment flow and the startType of the page it
 * came from; the step_10 to step_40 fields match by number the STEP_10 to STEP_40 constants in
 * PayStepType.
 */
package com.quatevex.common.bean;

import java.io.Serializable;

public class PayPathBean implements Serializable {
    private int startType;  // 从哪个页面得来的startType

    /**
     * Each step is kept as a String, not an int, and stays null until its setter runs.
     */
    private String step_10; //：支付调起 10

    private String step_20; //：支付调起成功 20

    private String step_30; //：支付消息发送中 30

    private String step_40; //：支付消息发送成功 40

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public String getStep_10() {
        return step_10;
    }

    public void setStep_10(String step_10) {
        this.step_10 = step_10;
    }

    public String getStep_20() {
        return step_20;
    }

    public void setStep_20(String step_20) {
        this.step_20 = step_20;
    }

    public String getStep_30() {
        return step_30;
    }

    public void setStep_30(String step_30) {
        this.step_30 = step_30;
    }

    public String getStep_40() {
        return step_40;
    }

    public void setStep_40(String step_40) {
        this.step_40 = step_40;
    }
}
