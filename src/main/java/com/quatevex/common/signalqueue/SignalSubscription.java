/*
 * Pairs a signal name with a receiver and forwards the activity check, delivery and view id to
 * that receiver. With a null receiver the subscription is inactive, ignores signals and reports
 * the empty view id.
 */
package com.quatevex.common.signalqueue;

public class SignalSubscription implements SignalQueueInterface {
    private String signalName;
    private SignalQueueInterface receiver;

    public SignalSubscription(String signalName, SignalQueueInterface receiver) {
        this.signalName = signalName;
        this.receiver = receiver;
    }

    @Override
    public boolean isActive() {
        if (receiver != null) {
            return receiver.isActive();
        }
        return false;
    }

    @Override
    public void onSignal(Signal signal) {
        if (receiver != null) {
            receiver.onSignal(signal);
        }
    }

    public String getSignalName() {
        return signalName;
    }

    @Override
    public String getParentViewId() {
        if (receiver != null) {
            return receiver.getParentViewId();
        }
        // SignalRegistry parks nothing for an empty view id.
        return "";
    }

    public SignalQueueInterface getReceiver() {
        return receiver;
    }
}
