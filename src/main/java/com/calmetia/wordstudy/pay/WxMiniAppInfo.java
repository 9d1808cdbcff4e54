/*
 * Serializable bean with the data needed to open a WeChat mini program: two ids, a detail page
 * path and an int type flag. Every field starts as null or 0 and changes only through its setter,
 * which checks nothing.
 */
package com.calmetia.wordstudy.pay;

import java.io.Serializable;

public class WxMiniAppInfo implements Serializable {

    //小程序原始id
    private String parentOriginalId;
    //主app的appid
    private String parentAppId;
    //小程序详情页的path
    private String appletDetailPage;
    //跳微信标识
    private int type;

    public String getAppletDetailPage() {
        return appletDetailPage;
    }

    public void setAppletDetailPage(String appletDetailPage) {
        this.appletDetailPage = appletDetailPage;
    }

    public String getParentAppId() {
        return parentAppId;
    }

    public void setParentAppId(String parentAppId) {
        this.parentAppId = parentAppId;
    }

    public String getParentOriginalId() {
        return parentOriginalId;
    }

    public void setParentOriginalId(String parentOriginalId) {
        this.parentOriginalId = parentOriginalId;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is accepted; this class gives no meaning to particular values.
     */
    public void setType(int type) {
        this.type = type;
    }
}
