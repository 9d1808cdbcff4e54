/*
 * Mutable result bean for the third-party login call. Callers branch on loginCode before reading
 * the token fields. ttl is a primitive, so it reads 0 until set.
 */
package com.calmetia.wordstudy.user.login.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 微信登录返回：loginCode 为空表示已登录（带令牌），不为空时需先绑定手机号
 */
public class WxLoginRespBean implements WordStudyClass {

    private String loginCode;

    private String accessToken;

    private String refreshToken;

    /**
     * Token lifetime exactly as delivered; this class fixes no unit for it.
     */
    private long ttl;

    private String userId;

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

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

    @Override
    public String toString() {
        // Both tokens are left out, so logging this object prints only loginCode, userId and ttl.
        return "WxLoginRespBean{" +
                "loginCode='" + loginCode + '\'' +
                ", userId='" + userId + '\'' +
                ", ttl=" + ttl +
                '}';
    }
}
