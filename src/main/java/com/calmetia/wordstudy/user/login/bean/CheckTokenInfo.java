/*
 * Holds the data returned when a user's login token is checked: an open id, an expiry time and a
 * new-user flag, each stored as a plain string and read or written only through its getter and
 * setter.
 */
package com.calmetia.wordstudy.user.login.bean;

import java.io.Serializable;

/**检测用户登录信息，返回的Data
 **/
public class CheckTokenInfo implements Serializable{
    private String openId;
    /**
     * 到期时间
     */
    private String expiresTime;
    /**
     * 是否是新用户
     */
    private String newflag;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Expiry is kept as text, so callers must parse it themselves.
     */
    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getNewflag() {
        return newflag;
    }

    public void setNewflag(String newflag) {
        this.newflag = newflag;
    }
}
