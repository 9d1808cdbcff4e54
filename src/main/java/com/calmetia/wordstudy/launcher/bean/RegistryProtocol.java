/*
 * Holds a protocol version number and three page addresses, each set and read on its own, and
 * prints all four in toString.
 */
package com.calmetia.wordstudy.launcher.bean;

import java.io.Serializable;

/**
 * 注册协议信息（prelogin 返回）：协议版本号，以及应用协议、隐私政策、用户协议的页面地址。
 */
public class RegistryProtocol implements Serializable {
    /**
     * Defaults to 0 until it is set, so a 0 cannot tell a missing version from a real one.
     */
    private long version;
    /**
     * The three protocol fields are plain strings, and nothing here checks that they are non-null
     * or valid addresses.
     */
    private String appProtocol;
    private String privacyProtocol;
    private String userProtocol;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getAppProtocol() {
        return appProtocol;
    }

    public void setAppProtocol(String appProtocol) {
        this.appProtocol = appProtocol;
    }

    public String getPrivacyProtocol() {
        return privacyProtocol;
    }

    public void setPrivacyProtocol(String privacyProtocol) {
        this.privacyProtocol = privacyProtocol;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }

    @Override
    public String toString() {
        return "RegistryProtocol{" +
                "version=" + version +
                ", appProtocol='" + appProtocol + '\'' +
                ", privacyProtocol='" + privacyProtocol + '\'' +
                ", userProtocol='" + userProtocol + '\'' +
                '}';
    }
}
