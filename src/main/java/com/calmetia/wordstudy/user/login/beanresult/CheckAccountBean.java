/*
 * Plain result bean read after the account check. Either field may be null when the response omits
 * it, so callers test validateToken before deciding on the slider check.
 */
package com.calmetia.wordstudy.user.login.beanresult;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 账号校验返回：登录码；需要滑块校验时带 validateToken
 */
public class CheckAccountBean implements WordStudyClass {

    private String loginCode;

    private String validateToken;

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public String getValidateToken() {
        return validateToken;
    }

    public void setValidateToken(String validateToken) {
        this.validateToken = validateToken;
    }
}
