/*
 * Holds the four values needed to open one mini program page: a title, a page path, the program's
 * id and an integer version type.
 */
package com.calmetia.wordstudy.main.bean;

import java.io.Serializable;

/**
 * 微信小程序配置（公共配置中的 feedback 项）：标题、页面路径、小程序原始 ID 和版本类型
 * （交给 JumpUtils.launchSmallRoutine）。
 */
public class MiniProgramBean implements Serializable {
    private String title;
    private String path;
    private String originId;
    /**
     * An int that reads 0 when it is unset; this bean does not check it against any set of allowed
     * values.
     */
    private int versionType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public int getVersionType() {
        return versionType;
    }

    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    @Override
    public String toString() {
        return "MiniProgramBean{" +
                "title='" + title + '\'' +
                ", path='" + path + '\'' +
                ", originId='" + originId + '\'' +
                ", versionType=" + versionType +
                '}';
    }
}
