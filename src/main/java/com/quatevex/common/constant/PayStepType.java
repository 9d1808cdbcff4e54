package com.quatevex.common.constant;

/**
 * Values match the step_XX field names in PayPathBean.
 */
public interface PayStepType {
    int STEP_10 = 10;//：支付调起 10
    int STEP_20 = 20;//：支付调起成功 20
    int STEP_30 = 30;//：支付消息发送中 30
    int STEP_40 = 40;//：支付消息发送成功 40
}
