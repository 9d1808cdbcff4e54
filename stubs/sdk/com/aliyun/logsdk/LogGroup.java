/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.logsdk), which is not served here.
 * A batch of log entries, written out as JSON: {"logs":[{"time":<seconds>,"contents":{...}}, ...]}.
 */
package com.aliyun.logsdk;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {

    private final List<Log> logs = new ArrayList<>();

    public void PutLog(Log log) {
        if (log != null) {
            logs.add(log);
        }
    }

    public String LogGroupToJsonString() {
        JSONArray array = new JSONArray();
        for (Log log : logs) {
            JSONObject item = new JSONObject(true);
            item.put("time", log.GetTime());
            item.put("contents", new JSONObject(new java.util.LinkedHashMap<String, Object>(log.GetContent())));
            array.add(item);
        }
        JSONObject group = new JSONObject(true);
        group.put("logs", array);
        return group.toJSONString();
    }
}
