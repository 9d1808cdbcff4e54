/*
 * A Serializable bag of six share options, all strings with a getter and a setter and null until
 * set; toString prints all six in quotes.
 */
package com.calmetia.wordstudy.web.bean;

import java.io.Serializable;

/**
 * H5 share 的参数: 分享平台(weChat 微信好友, friendsCircle 朋友圈; 空则弹分享面板)、链接、图片、标题、内容, 分享成功后回调页面的方法名.
 */
public class JsShareParamBean implements Serializable {

    private String platform;

    private String url;

    private String pic;

    private String title;

    private String content;

    /**
     * Holds only the name of a page method; the bean itself never calls it.
     */
    private String shareCallback;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShareCallback() {
        return shareCallback;
    }

    public void setShareCallback(String shareCallback) {
        this.shareCallback = shareCallback;
    }

    @Override
    public String toString() {
        // Every field is printed, so one log line shows the whole share request, including the url
        // and content.
        return "JsShareParamBean{" +
                "platform='" + platform + '\'' +
                ", url='" + url + '\'' +
                ", pic='" + pic + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", shareCallback='" + shareCallback + '\'' +
                '}';
    }
}
