/*
 * Named event with optional payload data and two settable flags. Equality and hash use only the
 * name and the data, so a HashSet of signals, such as SignalRegistry's waiting sets, keeps one
 * copy of each distinct name and data pair.
 */
package com.quatevex.common.signalqueue;

public class Signal {
    private String signalName;
    private Object signalData;
    private boolean handled;
    private boolean delivered;

    public Signal(String name) {
        this.signalName = name;
    }

    public Signal(String name, Object data) {
        this.signalName = name;
        this.signalData = data;
    }

    public String getSignalName() {
        return signalName;
    }

    public void setSignalName(String signalName) {
        this.signalName = signalName;
    }

    public Object getSignalData() {
        return signalData;
    }

    public void setSignalData(Object signalData) {
        this.signalData = signalData;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    /**
     * signalName must be non-null. With data, the hash is that of the name joined to the data's
     * toString, e.g. name "a" and data 1 hash the text "a1".
     */
    @Override
    public int hashCode() {
        if (signalData == null) {
            return signalName.hashCode();
        } else {
            return (signalName + signalData.toString()).hashCode();
        }
    }

    @Override
    public boolean equals(Object object) {
        Signal toCompare = (Signal) object;
        if (!signalName.equals(toCompare.getSignalName())) {
            return false;
        } else {
            // Two null payloads count as equal; a null compared with a non-null payload is
            // unequal.
            if (signalData != null || toCompare.getSignalData() != null) {
                if (signalData == null || !signalData.equals(toCompare.getSignalData())) {
                    return false;
                }
            }
            return true;
        }
    }
}
