/*
 * Holds the outcome code of a token login and the access and refresh tokens that come with it, as
 * three independent settable fields.
 */
package com.calmetia.wordstudy.launcher.bean;

import java.io.Serializable;

/**
 * 启动时 token 登录（/user/login/tokenlogin/v1.0）的结果：result 为 1 时带回新的 token 对。
 */
public class TokenLoginBean implements Serializable {
    /**
     * Defaults to 0 until it is set. The tokens should be read only after this code has been
     * checked, because a result other than 1 brings no new pair.
     */
    private int result;
    private String accessToken;
    private String refreshToken;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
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

    @Override
    public String toString() {
        return "TokenLoginBean{" +
                "result=" + result +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                '}';
    }
}
