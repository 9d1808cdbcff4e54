/*
 * Names the JSON fields of a response envelope and the int codes it can carry, with server codes
 * and local error codes in one interface.
 */
package com.quatevex.common.constant;

/**
 * 网络请求相关
 */
public class Net {

    /**
     * 请求json 协议解析字段
     */
    public interface Field {

        /**
         * code, message, sign and body match the field names of BaseNet; data has no BaseNet
         * counterpart.
         */
        String code = "code";
        String message = "message";
        String sign = "sign";
        String body = "body";
        String data = "data";
    }

    public interface HttpErrorCode {

        int ERROR_ACCESS_TOKEN_OVERDUE = 10005;  //     accessToken 过期
        int ERROR_REFRESH_TOKEN_OVERDUE = 10006; //     refreshToken 过期
        int ERROR_LOGIN_KICKOUT = 10007; //登录被踢出，可能是在其他设备登录
        int ERROR_MAX = 20;
        int ERROR_PWD_WRONG = 1002;
        int ERROR_FIRST_LOGIN = 1204;
        int ERROR_CHANGE_DEVICE = 1205;  // 更换了设备
        int ERROR_NEED_VERIFY = 1034; // 需要验证码
        int ERROR_IMAGE_CODE = 1035; // 需要验证码
        /**
         * The only code BaseNet.isSuccess treats as success.
         */
        int SUCCESS = 10000;

        int ERROR_NORMAL = 10001;
        int ERROR_DIALOG = 10003;
        int ERROR_TOAST = 10004;
        int ERROR_NO_STUDY_RECORD = 10020; //无学习记录

        int ERROR_PRICE_CHANGE_CODE = 15000; //价格变动

        /* 本地错误 */
        int NET_UNKONW = 9;
        /**
         * The local codes run from 2 to 9, below every other code in this interface.
         */
        int DATA_ERROR = 5;
        int NET_TIMEOUT = 6;
        int DATA_EMPTY = 7;
        int NET_DISCONNECT = 4; //没联网
        int NET_CONNECT_ERROR = 3; //网络请求异常
        int NET_PARM_ERROR = 2; // 网络请求 Parms 参数错误

    }

}
