/*
 * Describes one push notification: its id, type, integer status and an extra parameter string.
 * getMap rebuilds four string entries, which TidoCount.addPush sends under the word_push group.
 */
package com.calmetia.statistics.bean;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.statistics.utils.CountUtils;

import java.util.HashMap;

public class CountPush extends CountBaseBean {

    private String push_id;
    private String push_type;
    /**
     * A primitive int, so an unset status is sent as "0".
     */
    private int status;
    private String parm;

    public String getPush_id() {
        return CountUtils.stringNotNull(push_id);
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getPush_type() {
        return CountUtils.stringNotNull(push_type);
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * @param status 推送状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getParm() {
        return CountUtils.stringNotNull(parm);
    }

    public void setParm(String parm) {
        this.parm = parm;
    }

    /**
     * Stores the object's JSON text. A null object leaves parm unchanged, and so does a thrown
     * serialisation error, which is printed.
     */
    public void setParm(JSONObject parent) {
        if (parent == null) {
            return;
        }
        try {
            parm = parent.toJSONString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        map.clear();
        put("parm", getParm());//页面拓展参数
        put("status", String.valueOf(getStatus()));//推送状态
        put("push_type", getPush_type());//推送类型
        put("push_id", getPush_id());//推送ID
        return map;
    }

    @Override
    public void put(String key, String val) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, val);
    }

    @Override
    public String toString() {
        // Returns the last built map if there is one, so changes made since then appear only after
        // getMap runs again.
        if (map != null) {
            return map.toString();
        }
        return getMap().toString();
    }
}
