/*
 * Static helpers each build a CountEvent with a fixed event id, and in most cases a page name,
 * then queue it on the TidoCount singleton. Three of them also send the same id to
 * UmengStatistics, but only when a context is given. The two settings helpers attach a JSON object
 * holding the caller's status under "switch". The other helpers ignore their context.
 */
package com.calmetia.wordstudy.user;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.umeng.UmengStatistics;
import com.calmetia.statistics.TidoCount;
import com.calmetia.statistics.bean.CountEvent;

public class UserEventTracker {

    //微信登录点击
    public static void trackWechatLoginClick(Context context){
        CountEvent userLoginEvent = new CountEvent();
        userLoginEvent.setEvent_id("login_wechat_click");
        userLoginEvent.setF_page("login_main");
        TidoCount.getInstance().addEvent(userLoginEvent);
        // The TidoCount event is queued before this check, so a null context skips only the Umeng
        // report.
        if (context != null) {
            UmengStatistics.onEvent(context, "login_wechat_click");
        }
    }


    //手机号登录点击
    public static void trackPhoneLoginClick(Context context){
        CountEvent userLoginEvent = new CountEvent();
        userLoginEvent.setEvent_id("login_phone_click");
        userLoginEvent.setF_page("login_main");
        TidoCount.getInstance().addEvent(userLoginEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "login_phone_click");
        }
    }

    //手机号登录提交
    public static void trackPhoneSubmitClick(Context context){
        // Only TidoCount records the submit, so the context argument goes unused.
        CountEvent userLoginEvent = new CountEvent();
        userLoginEvent.setEvent_id("login_phone_submit_click");
        userLoginEvent.setF_page("login_phone");
        TidoCount.getInstance().addEvent(userLoginEvent);
    }

    //手机号登录界面免费注册
    public static void trackPhoneRegistryClick(Context context){
        CountEvent userLoginEvent = new CountEvent();
        userLoginEvent.setEvent_id("login_phone_registry_click");
        userLoginEvent.setF_page("registry_phone");
        TidoCount.getInstance().addEvent(userLoginEvent);
        if (context != null) {
            UmengStatistics.onEvent(context, "login_phone_registry_click");
        }
    }
    // 我的-微信点击
    public static void trackMyWechatClick(Context context){
        // No page is set for this event, unlike the login events.
        CountEvent userLoginEvent = new CountEvent();
        userLoginEvent.setEvent_id("my_wechat_click");
        TidoCount.getInstance().addEvent(userLoginEvent);
    }

    //设置-背景开启与关闭统计
    public static void trackBackgroundClick(Context context, String status){
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_background_click");
        // The status string is stored as given under "switch", with no check on its value.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("switch",status);
        countEvent.setParmJSON(jsonObject);
        countEvent.setF_page("my_set");
        TidoCount.getInstance().addEvent(countEvent);
    }

    //设置-音乐开启与关闭统计
    public static void trackMusicClick(Context context, String status){
        // This has the same shape as trackBackgroundClick, and only the event id differs.
        CountEvent countEvent = new CountEvent();
        countEvent.setEvent_id("my_music_click");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("switch",status);
        countEvent.setParmJSON(jsonObject);
        countEvent.setF_page("my_set");
        TidoCount.getInstance().addEvent(countEvent);
    }



}
