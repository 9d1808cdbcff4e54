/*
 * Holds the upgrade-check answer as four strings: the result code, the new version, the package
 * address and the notes.
 */
package com.calmetia.wordstudy.launcher.bean;

import java.io.Serializable;

/**
 * 升级信息（/conf/common/upgrade/v1.0）：result "0" 无新版本、"1" 可选升级、"2" 强制升级；
 * upVersion 新版本号，upUrl 安装包地址，remark 升级说明（"/n" 表示换行）。
 */
public class UpdateInfo implements Serializable {
    /**
     * This is a string, so any check has to compare it as text against "0", "1" or "2", and null
     * matches none of them.
     */
    private String result;
    private String upVersion;
    private String upUrl;
    /**
     * Stored as it was sent; this bean does not turn "/n" into real line breaks.
     */
    private String remark;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUpVersion() {
        return upVersion;
    }

    public void setUpVersion(String upVersion) {
        this.upVersion = upVersion;
    }

    public String getUpUrl() {
        return upUrl;
    }

    public void setUpUrl(String upUrl) {
        this.upUrl = upUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "result='" + result + '\'' +
                ", upVersion='" + upVersion + '\'' +
                ", upUrl='" + upUrl + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
