/*
 * Serializable holder of three values, a long curTime, an EventLogConfig and a RegistryProtocol,
 * each with an unchecked getter and setter. LaunchModel.updateProtocol in LauncherActivityContract
 * delivers it through a BaseCallBackAdapter.
 */
package com.calmetia.wordstudy.launcher.bean;

import com.calmetia.statistics.bean.EventLogConfig;

import java.io.Serializable;

public class PreLoginBean implements Serializable{

    /**
     * A primitive long, so it reads 0 until a setter or deserialization fills it.
     */
    private long curTime;
    private EventLogConfig eventLog;
    private RegistryProtocol registryProtocol;

    public EventLogConfig getEventLog() {
        return eventLog;
    }

    public void setEventLog(EventLogConfig eventLog) {
        this.eventLog = eventLog;
    }

    public RegistryProtocol getRegistryProtocol() {
        return registryProtocol;
    }

    public void setRegistryProtocol(RegistryProtocol registryProtocol) {
        this.registryProtocol = registryProtocol;
    }

    public long getCurTime() {
        return curTime;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }
}
