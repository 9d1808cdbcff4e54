/*
 * A BaseEvent carrying one int network state that is fixed at construction, because the class has
 * no setter.
 */
package com.calmetia.wordstudy.main.event;

import com.quatevex.common.bean.BaseEvent;

/**
 * 网络状态变化事件（NetworkReceiver 发出）：0 WiFi 可用，1 移动网络可用，2 无网络。
 */
public class NetWorkStateEvent extends BaseEvent {

    private int netState;

    public NetWorkStateEvent(int netState) {
        this.netState = netState;
    }

    public int getNetState() {
        return netState;
    }
}
