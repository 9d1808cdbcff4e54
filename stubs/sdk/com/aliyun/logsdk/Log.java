/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.logsdk), which is not served here.
 * Only the members the statistics library calls: one log entry = a map of contents plus a time.
 */
package com.aliyun.logsdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, String> contents = new LinkedHashMap<>();
    private int time = (int) (System.currentTimeMillis() / 1000);

    /**
     * The live content map; callers add to it directly.
     */
    public Map<String, String> GetContent() {
        return contents;
    }

    public void PutContent(String key, String value) {
        contents.put(key, value);
    }

    /**
     * @param time seconds since the epoch
     */
    public void PutTime(int time) {
        this.time = time;
    }

    public int GetTime() {
        return time;
    }
}
