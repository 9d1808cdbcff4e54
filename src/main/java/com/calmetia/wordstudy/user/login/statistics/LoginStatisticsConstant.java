package com.calmetia.wordstudy.user.login.statistics;

/**
 * 登录注册
 */
public class LoginStatisticsConstant {
    /**
     * 登录注册模块标志
     */
    public static String moduleName = "login";

}
