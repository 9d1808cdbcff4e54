/*
 * Carries a single register number, stored as a string, on top of whatever the BaseBean it extends
 * already holds.
 */
package com.calmetia.wordstudy.user.login.bean;

import com.quatevex.ui.uibase.bean.BaseBean;

public class GetRegistSmsBean extends BaseBean {

    /**
     * 注册号
     */
    private String registerno;

    public String getRegisterno() {
        return registerno;
    }

    public void setRegisterno(String registerno) {
        this.registerno = registerno;
    }
}
