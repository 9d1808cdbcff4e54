/*
 * Share targets, each with the host app it runs in and a display name.
 */
package com.quatevex.sharesdk;

public enum SharePlatform {
    /**
     * QQ and QZONE share the app value "QQ", and both WeChat targets share "微信", so getApp groups
     * targets by host app.
     */
    QQ("QQ", "QQ"),
    QZONE("QQ", "QQ空间"),
    WECHAT_FRIENDS("微信", "微信好友"),
    WECHAT_MOMENTS("微信", "微信朋友圈");

    private String app;
    private String name;

    SharePlatform(String app, String name) {
        this.app = app;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getApp() {
        return app;
    }
}
