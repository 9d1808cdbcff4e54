/*
 * Receiver contract: active state, signal delivery and the id of its parent view.
 */
package com.quatevex.common.signalqueue;

public interface SignalQueueInterface {
    //判断此commander的生命周期是否还活跃
    boolean isActive();

    void onSignal(Signal signal);

    String getParentViewId();

}
