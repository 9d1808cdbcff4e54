/*
 * A login result holding an access token, a refresh token, a ttl and a user id. It is typed as
 * WordStudyClass, filled only by setters, and does not override toString.
 */
package com.calmetia.wordstudy.user.login.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 登录信息：令牌、刷新令牌、有效期（秒）和用户 id，由 AccountStore/UserSession 保存。
 */
public class LoginBean implements WordStudyClass {

    private String accessToken;

    private String refreshToken;

    private long ttl;

    /**
     * A String, unlike the long ids used by the textbook beans.
     */
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
