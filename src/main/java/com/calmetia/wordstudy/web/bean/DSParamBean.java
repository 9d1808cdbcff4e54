/*
 * A Serializable set of options for opening a page: the constructor takes the address and title,
 * and type, fullScreen and needResult start at 0 and false until their setters are called. Every
 * field has a getter and a setter, and toString prints all five.
 */
package com.calmetia.wordstudy.web.bean;

import java.io.Serializable;

/**
 * 打开 DSBridge 网页的参数: 地址、标题, 网页主题 type(0 默认, 1 试卷: 平板横屏时按比例居中),
 * 是否全屏(横屏并隐藏顶栏), 是否需要返回结果(以请求码 31230 启动).
 */
public class DSParamBean implements Serializable {

    private String url;

    private String title;

    private int type;

    private boolean fullScreen;

    private boolean needResult;

    /**
     * Because type and both flags keep their defaults, a bean built from url and title alone asks
     * for the default page type, not full screen, and no result.
     */
    public DSParamBean(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isNeedResult() {
        return needResult;
    }

    public void setNeedResult(boolean needResult) {
        this.needResult = needResult;
    }

    @Override
    public String toString() {
        return "DSParamBean{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", fullScreen=" + fullScreen +
                ", needResult=" + needResult +
                '}';
    }
}
