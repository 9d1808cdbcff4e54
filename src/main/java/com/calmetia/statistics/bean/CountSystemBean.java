package com.calmetia.statistics.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared system values (device, user and location fields) sent with every record. putAll merges,
 * so a later value for the same key wins.
 */
public class CountSystemBean {

    private final HashMap<String, String> map = new HashMap<>();

    public synchronized void putAll(Map<String, String> values) {
        if (values == null) {
            return;
        }
        map.putAll(values);
    }

    /**
     * Returns a copy, so later merges do not change a map already handed to a record.
     */
    public synchronized HashMap<String, String> getMap() {
        return new HashMap<>(map);
    }

    @Override
    public synchronized String toString() {
        return map.toString();
    }
}
