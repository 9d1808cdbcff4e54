/*
 * Holds device and app identification fields. getMap flattens them into a fresh set of eleven
 * string entries, which setDeviceInfo merges into the shared system info. Every string getter
 * passes its field through CountUtils.stringNotNull before it reaches the map.
 */
package com.calmetia.statistics.bean;

import com.calmetia.statistics.utils.CountUtils;

import java.util.HashMap;

public class CountDeviceInfo extends CountBaseBean {

    private String app_gid;//对应 Map key：app_gid
    private String app_ver;//版本，对应 Map key：app_ver
    private String os_ver;//系统版本，对应 Map key：os_ver
    private String adid;//安卓id，对应 Map key：adid
    /**
     * Sent under Map key imei.
     */
    private String imei;
    private String mac; //对应 MAP key：mac
    private String mtype;//手机型号，对应 Map key：mtype
    private String dev_id;//硬件设备序列号，对应 Map key：dev_id
    /**
     * A primitive int, so an unset value is sent as "0".
     */
    private int rep_type;//上报类型，对应 MAP key：rep_type
    private String dev_type;//设备类型，对应 MAP key：dev_type
    private String app_type;//APP 类型，对应 MAP key：app_type

    public String getApp_gid() {
        return CountUtils.stringNotNull(app_gid);
    }

    public void setApp_gid(String app_gid) {
        this.app_gid = app_gid;
    }

    public String getApp_ver() {
        return CountUtils.stringNotNull(app_ver);
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getOs_ver() {
        return CountUtils.stringNotNull(os_ver);
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public String getAdid() {
        return CountUtils.stringNotNull(adid);
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getImei() {
        return CountUtils.stringNotNull(imei);
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return CountUtils.stringNotNull(mac);
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMtype() {
        return CountUtils.stringNotNull(mtype);
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getDev_id() {
        return CountUtils.stringNotNull(dev_id);
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public int getRep_type() {
        return rep_type;
    }

    /**
     * 设置上报类型，对应 MAP key：rep_type
     *
     * @param rep_type 上报类型
     */
    public void setRep_type(int rep_type) {
        this.rep_type = rep_type;
    }

    public String getDev_type() {
        return CountUtils.stringNotNull(dev_type);
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public String getApp_type() {
        return CountUtils.stringNotNull(app_type);
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    /**
     * The same HashMap instance is reused and returned on every call. Each call clears and refills
     * it, so a map held from an earlier call changes too. TidoCount copies the entries at once
     * through putAll.
     */
    @Override
    public HashMap<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        // Clearing drops any extra keys added through put since the last build, so the result
        // always holds exactly these eleven keys.
        map.clear();
        put("app_type", getApp_type());//APP 类型
        put("dev_type", getDev_type());//设备类型
        // The int is turned into its decimal text, for example 3 becomes "3".
        put("rep_type", String.valueOf(getRep_type()));//上报类型
        put("dev_id", getDev_id());//硬件设备序列号
        put("mtype", getMtype());//手机型号
        put("mac", getMac());
        put("imei", getImei());//设备IMEI
        put("adid", getAdid());//安卓id
        put("os_ver", getOs_ver());//系统版本
        put("app_ver", getApp_ver());
        put("app_gid", getApp_gid());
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
        // Returns the last built map if there is one. Fields changed after the last getMap call
        // are not shown until getMap runs again.
        if (map != null) {
            return map.toString();
        }
        return getMap().toString();
    }
}
