/*
 * Token bundle for a finished registration or login. It has the same token, ttl and userId fields
 * as WxLoginRespBean but no loginCode, because receiving this result already means the user is
 * logged in.
 */
package com.calmetia.wordstudy.user.login.beanresult;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 注册/登录成功返回的令牌信息
 */
public class RegisterLoginSuccessBean implements WordStudyClass {

    private String accessToken;

    private String refreshToken;

    /**
     * A primitive, so an absent value reads as 0, not null.
     */
    private long ttl;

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
