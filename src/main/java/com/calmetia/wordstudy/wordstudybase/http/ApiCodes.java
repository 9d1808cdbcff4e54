package com.calmetia.wordstudy.wordstudybase.http;

/**
 * 请求结果码<br/>
 *    10000  请求结果正确
 10011  令牌过期
 10999 后台未捕获BUG
 100531 密码错误
 100006 废弃token
 */
public class ApiCodes {


    /*重新登录*/
    public static final String RESULT_CODE_3 = "100006";
    /**
     * Token expired, per the class doc. Codes are strings, so compare with equals.
     */
    public static final String RESULT_CODE_4 = "10011";
    /**
     * Wrong password, per the class doc.
     */
    public static final String RESULT_CODE_5 = "100531";

    /*成功*/
    public static final String RESULT_CODE_1 = "10000";
    /*后台异常*/
    public static final String RESULT_CODE_2 = "10999";
}
