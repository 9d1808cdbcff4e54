/*
 * Static tracking helpers for the after-class exercise screens. Each helper builds a CountEvent or
 * CountPv with fixed identifiers and adds it to the TidoCount singleton. All helpers except the
 * three share trackers also forward the same event name to UmengStatistics. The class-scoped
 * events attach the class id twice: once as a JSON parameter on the CountEvent and once in a
 * one-entry map passed to UmengStatistics.
 */
package com.calmetia.wordstudy.exercise.afterclass;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.umeng.UmengStatistics;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;
import com.calmetia.statistics.bean.CountPv;
import com.calmetia.wordstudy.SBApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: Statistics events of after class exercise.
 */
public class ACStatistics {

    /**
     * Only this helper takes the source page from the caller; every other helper hardcodes its
     * page.
     */
    public static void trackSynPracticeClick(String page) {
        CountEvent event = new CountEvent();
        event.setEvent_id("syn_practice_click");
        event.setF_page(page);
        TidoCount.getInstance().addEvent(event);
        UmengStatistics.onEvent(SBApplication.getContext(), "syn_practice_click");
    }

    /**
     * The share events, here and in trackTopicClassShare and trackUnitClassShare, go only to
     * TidoCount, with no UmengStatistics call.
     */
    public static void trackSynShareClick() {
        CountEvent event = new CountEvent();
        event.setEvent_id("syn_share_click");
        event.setF_page("synparc_result");
        TidoCount.getInstance().addEvent(event);
    }

    public static void trackPAfterClassClick() {
        CountEvent event = new CountEvent();
        event.setEvent_id("pafterclass_click");
        event.setF_page("main");
        TidoCount.getInstance().addEvent(event);
        UmengStatistics.onEvent(SBApplication.getContext(), "pafterclass_click");
    }

    /**
     * Status 1 marks a page start. The stay time is forced to 0 and onPageStart is called. Any
     * other status keeps the given stay time and calls onPageEnd. For example, (1, 12.5f) records
     * 0 and starts the page, while (2, 12.5f) records 12.5 and ends it.
     */
    public static void trackTopicPv(int status, float stayTimeF) {
        if (1 == status) {
            stayTimeF = 0;
        }
        CountPv countPv = new CountPv();
        countPv.setPage("pafterclass_topic");
        countPv.setStatus(status);
        countPv.setStay_time(stayTimeF);
        TidoCount.getInstance().addPv(countPv);
        if (status == 1) {
            UmengStatistics.onPageStart("pafterclass_topic");
        } else {
            UmengStatistics.onPageEnd("pafterclass_topic");
        }
    }

    /**
     * Same start and end handling as trackTopicPv, but for the unit page name, which both the
     * CountPv and the UmengStatistics calls use.
     */
    public static void trackUnitPv(int status, float stayTimeF) {
        if (1 == status) {
            stayTimeF = 0;
        }
        CountPv countPv = new CountPv();
        countPv.setPage("pafterclass_unit");
        countPv.setStatus(status);
        countPv.setStay_time(stayTimeF);
        TidoCount.getInstance().addPv(countPv);
        if (status == 1) {
            UmengStatistics.onPageStart("pafterclass_unit");
        } else {
            UmengStatistics.onPageEnd("pafterclass_unit");
        }
    }


    /**
     * The class id is stored under the key "classid" in both the JSON parameter and the map. The
     * map is sized for exactly that one entry.
     */
    public static void trackTopicClassClick(String classId) {
        CountEvent event = new CountEvent();
        event.setEvent_id("topic_class_click");
        event.setF_page("pafterclass_topic_content");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("classid", classId);
        event.setParmJSON(jsonObject);
        HashMap<String, String> uMengParam = new HashMap<>(1);
        uMengParam.put("classid", classId);
        TidoCount.getInstance().addEvent(event);
        UmengStatistics.onEvent(SBApplication.getContext(), "topic_class_click", uMengParam);
    }

    public static void trackUnitClassClick(String classId) {
        CountEvent event = new CountEvent();
        event.setEvent_id("unit_class_click");
        event.setF_page("pafterclass_unit_content");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("classid", classId);
        event.setParmJSON(jsonObject);
        HashMap<String, String> uMengParam = new HashMap<>(1);
        uMengParam.put("classid", classId);
        TidoCount.getInstance().addEvent(event);
        UmengStatistics.onEvent(SBApplication.getContext(), "unit_class_click", uMengParam);
    }

    /**
     * The open-VIP events are reported from the topic and unit content pages, the same pages as
     * the class click events.
     */
    public static void trackTopicOpenVipClick(String classId) {
        CountEvent event = new CountEvent();
        event.setEvent_id("topic_openvip_click");
        event.setF_page("pafterclass_topic_content");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("classid", classId);
        event.setParmJSON(jsonObject);
        HashMap<String, String> uMengParam = new HashMap<>(1);
        uMengParam.put("classid", classId);
        TidoCount.getInstance().addEvent(event);
        UmengStatistics.onEvent(SBApplication.getContext(), "topic_openvip_click", uMengParam);
    }

    public static void trackUnitOpenVipClick(String classId) {
        CountEvent event = new CountEvent();
        event.setEvent_id("unit_openvip_click");
        event.setF_page("pafterclass_unit_content");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("classid", classId);
        event.setParmJSON(jsonObject);
        HashMap<String, String> uMengParam = new HashMap<>(1);
        uMengParam.put("classid", classId);
        TidoCount.getInstance().addEvent(event);
        UmengStatistics.onEvent(SBApplication.getContext(), "unit_openvip_click", uMengParam);
    }

    public static void trackTopicClassShare(String classId) {
        CountEvent event = new CountEvent();
        event.setEvent_id("topic_class_share");
        event.setF_page("pafterclass_topic_result");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("classid", classId);
        event.setParmJSON(jsonObject);
        TidoCount.getInstance().addEvent(event);
    }

    public static void trackUnitClassShare(String classId) {
        CountEvent event = new CountEvent();
        event.setEvent_id("unit_class_share");
        event.setF_page("pafterclass_unit_result");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("classid", classId);
        event.setParmJSON(jsonObject);
        TidoCount.getInstance().addEvent(event);
    }
}
