/*
 * Login constants shared by the user-login screens: password length bounds, the signing key and
 * the auth header name, and nested groups of codes. The groups cover verification-code purposes,
 * error actions, app and device types, login platforms, the WeChat app id and book picker view
 * types.
 */
package com.calmetia.wordstudy.user.login.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginConstant {

    //登录密码最小长度
    public static final int PWD_MIN_LENGTH = 6;

    //登录密码最大长度
    public static final int PWD_MAX_LENGTH = 16;

    //签名key
    public static String SIGN_KEY = "YOUR_SIGN_KEY";

    //请求头名称
    public static String AUTH_HEADER = "Authorization";

    /**
     * SOURCE retention drops the annotation from the class file, but its string fields are
     * compile-time constants, so callers can still pass them as the verify-type argument of the
     * presenters' loadVerifyCode.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GetVerifyType {
        /**
         * 登录
         */
        String LOGIN = "login";
        /**
         * 注册
         */
        String REGISTERY = "registery";
        /**
         * 修改手机号
         */
        String MODIFY_PHONE = "changPhone";

        String FIND_PWD = "findPwd";

        String CHANGE_DEVICE = "changeDevice";
    }

    public interface LoginErrorAction {
        /*
         * 校验手机号码是否存在
         * */
        String CHECK_PHONE = "checkPhone";
    }

    public interface AppType {
        String appType = "APP_TYPE_WORD";
    }

    public interface DeviceType {
        String android = "android";
        String apad = "apad";
    }

    /**
     * These are ints rather than strings, so compare them with == against a platform code: 0 is
     * phone login and 1 is WeChat login.
     */
    public interface LoginPlatformType {
        //平台手机登陆
        int phone = 0;
        //微信登录
        int WeChat = 1;
    }

    public interface AppId {
        //微信开放平台应用 AppId
        String WX_APP_ID = "YOUR_WX_APP_ID";
    }

    public interface BookConstant {
        // 下拉选课
        int CourseSwitchViewType = 1;
        // 下拉选教材
        int TextBookViewType = 2;
    }
}
