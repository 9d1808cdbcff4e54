package com.calmetia.wordstudy.web.inter;

import com.calmetia.statistics.bean.CountEvent;
import com.calmetia.statistics.bean.CountPay;
import com.calmetia.statistics.bean.CountPv;

public interface DSBridWebCountListener {
    /**
     * 发送 ev 事件上报
     */
    void dsBridWebEventCount(CountEvent countEvent);

    /**
     * 发送 pay 事件上报
     */
    void dsBridWebPayCount(CountPay countPay);

    /**
     * 发送 pv 事件上报
     */
    void dsBridWebPvCount(CountPv countPv);

}
