/*
 * Holds one app start or background event, with its source, status, stay time and a JSON payload,
 * and turns them into the inherited string map. Setters store raw values, getMap clears that map
 * and rebuilds it from the getters, and toString prints it.
 */
package com.calmetia.statistics.bean;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.statistics.utils.CountUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

public class CountStartup extends CountBaseBean {

    //启动来源
    private String call_from;
    //状态
    private int status;
    //停留时常(秒)
    private String stay_time;
    //激活来源
    private String active_from;
    //业务内容
    private String parm;

    /**
     * Used by setStay_time to turn milliseconds into seconds with exactly three decimals, using
     * the default locale's decimal separator.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.000");

    public String getCall_from() {
        return CountUtils.stringNotNull(call_from);
    }

    public void setCall_from(String call_from) {
        this.call_from = call_from;
    }

    public String getActive_from() {
        return active_from;
    }

    public void setActive_from(String active_from) {
        this.active_from = active_from;
    }

    /**
     * Unlike getCall_from and getParm, this returns the raw field, so it is null until
     * setStay_time runs, and getMap then stores a null value.
     */
    public String getStay_time() {
        return stay_time;
    }

    public void setStay_time(float stay_time) {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("0.000");
        }
        // Example: 1500 ms gives 1500 / 1000 = 1.5, stored as "1.500"; 250 ms gives "0.250".
        this.stay_time = decimalFormat.format(stay_time / 1000f);
    }

    public int getStatus() {
        return status;
    }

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
     * A null object leaves the previous parm in place; if serialization throws, the trace is
     * printed and parm also stays unchanged.
     */
    public void setParm(JSONObject parm) {
        if (parm != null) {
            try {
                this.parm = parm.toJSONString();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public HashMap<String, String> getMap() {
        if (this.map == null) {
            this.map = new HashMap<>();
        }
        this.map.clear();
        put("parm", getParm());
        put("status", String.valueOf(getStatus()));
        put("stay_time", getStay_time());
        put("active_from", getActive_from());
        put("call_from", getCall_from());
        return map;
    }

    @Override
    public void put(String key, String value) {
        if (this.map == null) {
            this.map = new HashMap<>();
        }
        this.map.put(key, value);
    }

    @Override
    public String toString() {
        return this.map != null ? this.map.toString() : getMap().toString();
    }
}
