/*
 * Describes one user event: the event id, the object acted on, the previous page and an extra
 * parameter string. getMap rebuilds seven string entries, which TidoCount.addEvent sends under the
 * word_event group. Every getter passes its field through CountUtils.stringNotNull.
 */
package com.calmetia.statistics.bean;

import com.alibaba.fastjson.JSONObject;
import com.calmetia.statistics.utils.CountUtils;

import java.util.HashMap;

public class CountEvent extends CountBaseBean {

    private String event_id;
    private String f_page;
    private String f_page_id;
    private String f_page_location;
    private String obj_id;
    private String obj_type;
    private String parm;

    public CountEvent() {
    }

    /**
     * The arguments are ordered event_id, obj_type, obj_id, f_page. obj_type comes before obj_id,
     * so swapping the two compiles but mislabels the data.
     */
    public CountEvent(String event_id, String obj_type, String obj_id, String f_page) {
        this.event_id = event_id;
        this.obj_type = obj_type;
        this.obj_id = obj_id;
        this.f_page = f_page;
    }

    public String getF_page() {
        return CountUtils.stringNotNull(f_page);
    }

    /**
     * 设置事件发生的前一页面
     */
    public void setF_page(String f_page) {
        this.f_page = f_page;
    }

    public String getF_page_id() {
        return CountUtils.stringNotNull(f_page_id);
    }

    /**
     * 设置事件发生的前一页面id
     */
    public void setF_page_id(String f_page_id) {
        this.f_page_id = f_page_id;
    }

    public String getF_page_location() {
        return CountUtils.stringNotNull(f_page_location);
    }

    /**
     * 设置事件发生的前一页面位置
     */
    public void setF_page_location(String f_page_location) {
        this.f_page_location = f_page_location;
    }

    public String getObj_id() {
        return CountUtils.stringNotNull(obj_id);
    }

    /**
     * 设置事件要素id
     */
    public void setObj_id(String obj_id) {
        this.obj_id = obj_id;
    }

    public String getObj_type() {
        return CountUtils.stringNotNull(obj_type);
    }

    /**
     * 设置事件要素类型
     */
    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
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
    public void setParmJSON(JSONObject parent) {
        // A null object leaves the current parm untouched. If serialisation throws, the error is
        // printed and parm keeps its earlier value.
        if (parent == null) {
            return;
        }
        try {
            parm = parent.toJSONString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getEvent_id() {
        return CountUtils.stringNotNull(event_id);
    }

    /**
     * 设置事件id
     */
    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    @Override
    public HashMap<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
        }
        map.clear();
        put("parm", getParm());//页面拓展参数
        put("event_id", getEvent_id());//事件ID
        put("obj_type", getObj_type());//事件要素类型
        put("obj_id", getObj_id());//事件要素id
        put("f_page", getF_page());//事件发生的前一页面
        put("f_page_id", getF_page_id());//事件发生的前一页面id
        put("f_page_location", getF_page_location());//事件发生的前一页面位置
        return map;
    }

    @Override
    public void put(String key, String val) {
        if (map == null) {
            // The capacity of 10 applies only when put runs before any getMap call has created the
            // map.
            map = new HashMap<>(10);
        }
        map.put(key, val);
    }

    @Override
    public String toString() {
        // Shows the last built map if one exists, so setter changes made after the last getMap
        // call are not shown.
        if (map != null) {
            return map.toString();
        }
        return getMap().toString();
    }
}
