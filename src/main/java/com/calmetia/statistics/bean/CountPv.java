/*
 * Describes one page view: the current page, the page it came from, progress, status, stay time
 * and an extra parameter string. getMap rebuilds nine entries, which TidoCount.addPv sends under
 * the word_pv group. Stay time can be given as text or as milliseconds, which are turned into
 * seconds with three decimals. clone lets a caller copy a filled-in view and change only some
 * fields.
 */
package com.calmetia.statistics.bean;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.statistics.utils.CountUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

public class CountPv extends CountBaseBean implements Cloneable {

    private String f_page;
    private String f_page_id;
    private String f_page_location;
    private String page_id;
    private String page;
    private String progress;
    private String stay_time;
    private String parm;
    /**
     * The pattern "0.000" always gives at least one integer digit and exactly three decimals.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.000");
    private String status;

    public String getF_page() {
        return CountUtils.stringNotNull(f_page);
    }

    /**
     * 设置此页面的起始页面
     */
    public void setF_page(String f_page) {
        this.f_page = f_page;
    }

    public String getF_page_id() {
        return CountUtils.stringNotNull(f_page_id);
    }

    /**
     * 设置此页面的起始页面ID
     */
    public void setF_page_id(String f_page_id) {
        this.f_page_id = f_page_id;
    }

    public String getF_page_location() {
        return CountUtils.stringNotNull(f_page_location);
    }

    /**
     * 设置此页面的起始页面地址
     */
    public void setF_page_location(String f_page_location) {
        this.f_page_location = f_page_location;
    }

    public String getPage_id() {
        return CountUtils.stringNotNull(page_id);
    }

    /**
     * 设置此页面的页面ID
     */
    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage() {
        return CountUtils.stringNotNull(page);
    }

    /**
     * 设置此页面的页面地址
     */
    public void setPage(String page) {
        this.page = page;
    }

    public String getProgress() {
        return CountUtils.stringNotNull(progress);
    }

    /**
     * 设置完成进度
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getStay_time() {
        // Unlike most getters here, this one returns the field without passing it through
        // CountUtils.stringNotNull. An unset stay time therefore goes into the map as null, which
        // HashMap accepts.
        return stay_time;
    }

    /**
     * 设置页面停留时间
     *
     * @param stay_time 单位：S
     */
    public void setStay_time(String stay_time) {
        this.stay_time = stay_time;
    }

    public String getParm() {
        return CountUtils.stringNotNull(parm);
    }

    /**
     * 设置页面拓展参数
     */
    public void setParm(String parm) {
        this.parm = parm;
    }

    /**
     * 设置页面拓展参数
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

    public String getStatus() {
        // Also returned without CountUtils.stringNotNull, so an unset status goes into the map as
        // null.
        return status;
    }

    public void setStatus(int status) {
        // Stores the decimal text of the number, for example 1 becomes "1".
        this.status = String.valueOf(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 毫秒转换为秒，保留三位小数
     */
    public void setStay_time(float mill) {
        // The formatter is recreated with the same pattern whenever the field is null.
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("0.000");
        }
        // The milliseconds are divided by 1000 in float arithmetic and then formatted. For
        // example, 1500 becomes "1.500", 250 becomes "0.250", and 1234.56 rounds to "1.235".
        stay_time = decimalFormat.format(mill / 1000f);
    }

    @Override
    public HashMap<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        map.clear();
        put("parm", getParm());//页面拓展参数
        put("status", getStatus());//页面打开状态
        put("stay_time", getStay_time());//页面停留时间，单位：S
        put("progress", getProgress());//完成进度
        put("page", getPage());//此页面的页面地址
        put("page_id", getPage_id());//此页面的页面ID
        put("f_page", getF_page());//起始页面地址
        put("f_page_id", getF_page_id());//起始页面ID
        put("f_page_location", getF_page_location());//起始页面位置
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
        // Shows the last built map if one exists. Fields changed after that build are not shown
        // until getMap runs again.
        if (map != null) {
            return map.toString();
        }
        return getMap().toString();
    }

    @Override
    public CountPv clone() {
        CountPv pageView;
        try {
            // super.clone makes a shallow copy. The copy and the original share the same map and
            // DecimalFormat objects, and the String fields point to the same values.
            pageView = (CountPv) super.clone();
        } catch (Throwable e) {
            e.printStackTrace();
            // If the shallow copy fails, a new view is filled through the getters. The String
            // setter overloads are chosen, so the copy receives the values passed through
            // CountUtils.stringNotNull, and the stay time is copied as text without being
            // reformatted.
            pageView = new CountPv();
            pageView.setStay_time(getStay_time());
            pageView.setParm(getParm());
            pageView.setF_page_location(getF_page_location());
            pageView.setF_page_id(getF_page_id());
            pageView.setF_page(getF_page());
            pageView.setStatus(getStatus());
            pageView.setPage(getPage());
            pageView.setPage_id(getPage_id());
            pageView.setProgress(getProgress());
        }
        return pageView;
    }
}
