/*
 * A single upload record built on the Log base class. fid and groupName are plain fields. Content
 * entries go into the inherited content map through putLog or putExtraMap, and the system info is
 * staged in systemMap until putExtraMap merges it in.
 */
package com.calmetia.statistics.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.logsdk.Log;
import com.calmetia.statistics.utils.CountUtils;

import java.util.HashMap;
import java.util.Map;

public class CountBean extends Log {

    private String fid;
    private String groupName = "";

    /**
     * Holds a copy of the shared system info. It is applied to the content map only when
     * putExtraMap runs.
     */
    private HashMap<String, String> systemMap = new HashMap<>();

    public CountBean() {
    }

    public CountBean(String fid, String groupName) {
        this.fid = fid;
        this.groupName = groupName;
    }

    public String getFid() {
        return CountUtils.stringNotNull(fid);
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        // Serialises only the content map with fastjson, so fid and groupName do not appear in the
        // output.
        return JSON.toJSONString(GetContent());
    }

    public void putLog(String key, String value) {
        // A null or empty key is skipped, and a null value is stored as "" so the content never
        // holds null.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            value = "";
        }
        PutContent(key, value);
    }

    public void addSystemInfo(Map<String, String> values) {
        if (values == null) {
            return;
        }
        // The map is cleared first, so a second call replaces the earlier system info instead of
        // merging with it.
        systemMap.clear();
        systemMap.putAll(values);
    }

    public void putExtraMap(Map<String, String> values) {
        // System info goes in first and the record's values second, so on a shared key the
        // record's value remains. systemMap is not cleared afterwards, so a second call applies it
        // again.
        if (systemMap != null && !systemMap.isEmpty()) {
            GetContent().putAll(systemMap);
        }
        if (values != null && !values.isEmpty()){
            GetContent().putAll(values);
        }
    }
}
