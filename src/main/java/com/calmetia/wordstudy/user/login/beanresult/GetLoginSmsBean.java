/*
 * Result bean of the SMS request. Its msgCode is the value RegisterUserParamBean.setMsgCode later
 * carries, and a null validateToken means no slider check was asked for.
 */
package com.calmetia.wordstudy.user.login.beanresult;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 获取短信验证码返回：服务端的短信码标识；需要滑块校验时带 validateToken
 */
public class GetLoginSmsBean implements WordStudyClass {

    private String msgCode;

    private String validateToken;

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    public String getValidateToken() {
        return validateToken;
    }

    public void setValidateToken(String validateToken) {
        this.validateToken = validateToken;
    }
}
