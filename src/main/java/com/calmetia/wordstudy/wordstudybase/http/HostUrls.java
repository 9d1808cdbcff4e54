package com.calmetia.wordstudy.wordstudybase.http;

/**
 * 保存请求地址<br/>
 */
public class HostUrls {
    /*测试*/
    public static final String ALPHA_API_HOST = "http://alpha-api.service.example";

    /*测试(https)*/
    public static final String ALPHA_API_HOST_HTTPS = "https://alpha-api.service.example";

    /*生产*/
    public static final String API_HOST = "http://api.service.example";

    /*生产(https)*/
    public static final String API_HOST_HTTPS = "https://api.service.example";

    /*测试*/
    public static final String ALPHA_WEB_HOST = "http://alpha-web.service.example";

    /*测试(https)*/
    public static final String ALPHA_WEB_HOST_HTTPS = "https://alpha-web.service.example";

    /*生产*/
    public static final String WEB_HOST = "http://web.service.example";

    /*生产(https)*/
    public static final String WEB_HOST_HTTPS = "https://web.service.example";

}
