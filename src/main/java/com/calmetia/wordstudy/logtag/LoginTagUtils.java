/*
 * Holds one string tag constant whose value equals its own name.
 */
package com.calmetia.wordstudy.logtag;

public interface LoginTagUtils {

    String Login_captcha = "Login_captcha";

}
