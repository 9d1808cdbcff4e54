/*
 * Serializable holder for push registration data: a device token and an app key, with plain
 * getters and setters and no validation.
 */
package com.zy.zypush.common;

import java.io.Serializable;

/**
 * Desc: 推送注册信息的实体
 *
 */
public class SzyPushRegsiterBean implements Serializable {
    private String deviceToken;
    private String appkey;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
