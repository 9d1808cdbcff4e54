/*
 * Holds the single validate string returned once the slider check passes, and has no other state.
 */
package com.calmetia.wordstudy.captcha.bean;

import com.calmetia.wordstudy.WordStudyClass;

/**
 * 滑块校验通过后返回的 validate，随原请求重发
 */
public class CaptchaValidateBean implements WordStudyClass {

    private String validate;

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }
}
