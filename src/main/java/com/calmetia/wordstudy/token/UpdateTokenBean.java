/*
 * A Serializable result of a token refresh. It holds two token strings and a long ttl, all filled
 * through setters.
 */
package com.calmetia.wordstudy.token;

import java.io.Serializable;

/**
 * 刷新token接口（/user/login/refreshtoken/v1.0）返回的 body：新的 accessToken、refreshToken 及有效期 ttl
 */
public class UpdateTokenBean implements Serializable {

    private String accessToken;
    private String refreshToken;
    /**
     * Stored exactly as received. The bean does not turn it into an absolute expiry time.
     */
    private long ttl;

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

    @Override
    public String toString() {
        return "UpdateTokenBean{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", ttl=" + ttl +
                '}';
    }
}
