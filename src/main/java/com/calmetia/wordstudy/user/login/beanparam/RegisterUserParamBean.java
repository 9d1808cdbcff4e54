/*
 * Request bean for registration, filled field by field before it is sent; all five fields start
 * null, and nothing here checks that any of them is present.
 */
package com.calmetia.wordstudy.user.login.beanparam;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 注册参数：msgCode 为获取短信时服务端返回的标识，verCode 为用户输入的验证码
 */
public class RegisterUserParamBean implements WordStudyClass {

    private String phone;

    private String verCode;

    private String password;

    /**
     * Nothing here requires an invite code; a null value is simply carried along with the rest.
     */
    private String inviteCode;

    /**
     * Take this from GetLoginSmsBean.getMsgCode() of the SMS request that sent the code the user
     * typed into verCode.
     */
    private String msgCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }
}
