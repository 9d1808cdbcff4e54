/*
 * Holds administrative location fields, from country down to county, plus coordinates and an area
 * code. getMap flattens them into six string entries, which setLocationInfo merges into the shared
 * system info. Each getter passes its field through CountUtils.stringNotNull.
 */
package com.calmetia.statistics.bean;

import com.calmetia.statistics.utils.CountUtils;

import java.util.HashMap;

public class CountLocationInfo extends CountBaseBean {

    private String county;//区、县，对应 Map key：county
    private String city; //市，对应 Map key：city
    private String province;//省，对应 Map key：province
    private String country;//国家，对应 Map key：country
    private String coordinate;//经纬度，对应 Map key：coordinate
    private String adcode;//区域码，对应 Map key：adcode

    public String getCounty() {
        return CountUtils.stringNotNull(county);
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCity() {
        return CountUtils.stringNotNull(city);
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return CountUtils.stringNotNull(province);
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return CountUtils.stringNotNull(country);
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCoordinate() {
        return CountUtils.stringNotNull(coordinate);
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getAdcode() {
        return CountUtils.stringNotNull(adcode);
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    @Override
    public HashMap<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        map.clear();
        put("adcode", getAdcode());//区域码
        put("coordinate", getCoordinate());//经纬度
        put("country", getCountry());//国家
        put("province", getProvince());//省
        put("city", getCity());//市
        put("county", getCounty());//区、县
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
        // Returns the last built map if there is one, so fields set after that build are not shown
        // until getMap runs again.
        if (map != null) {
            return map.toString();
        }
        return getMap().toString();
    }
}
