/*
 * Request bean for account-and-password login, filled through its setters; loginId carries the
 * account text and password the value the caller set, and both start null.
 */
package com.calmetia.wordstudy.user.login.beanparam;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 手机号密码登录参数
 */
public class LoginParamBean implements WordStudyClass {

    private String loginId;

    private String password;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
