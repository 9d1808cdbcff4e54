/*
 * Carries two long counters, bean and lastYearBean, that HomePageModel.getMyTidobean parses from
 * its response and forwards to its callback unchanged; both stay 0 unless set.
 */
package com.calmetia.wordstudy.main.bean;

import java.io.Serializable;

public class TidoBean implements Serializable {

   private long lastYearBean;
   private long bean;

    public long getLastYearBean() {
        return lastYearBean;
    }

    public void setLastYearBean(long lastYearBean) {
        this.lastYearBean = lastYearBean;
    }

    public long getBean() {
        return bean;
    }

    public void setBean(long bean) {
        this.bean = bean;
    }

    @Override
    public String toString() {
        return "TidoBean{" +
                "lastYearBean=" + lastYearBean +
                ", bean=" + bean +
                '}';
    }
}
