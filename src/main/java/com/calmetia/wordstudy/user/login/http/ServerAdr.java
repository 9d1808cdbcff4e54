/*
 * Holds server endpoint paths as string constants in nested interfaces, one per feature area:
 * login and registration, token refresh, app configuration, slider captcha, user profile settings,
 * and score tasks. Interface fields are implicitly public static final, so callers reference them
 * as, for example, ServerAdr.UserInfo.SEX_Update, and the compiler treats the values as constants.
 * Each path is relative and ends in a version suffix. The callers shown here prepend
 * HostConfig.getInstance().getApiHost() to build the full URL. Editing a string here changes the
 * route for every caller that uses it.
 */
package com.calmetia.wordstudy.user.login.http;

/**
 * 地址集合
 */
public class ServerAdr {

    /**
     * 登录相关
     */
    public interface LogRegisterConst{
        /**
         * 验证账号
         */
        String login_checkAccount  = "/user/login/checkaccount/v1.0";
        /**
         * 密码登录
         */
        String login_firstLogIn  = "/user/login/firstlogin/v1.0";
        /**
         * 注册
         */
        String register_createUser  = "/user/registry/createuser/v1.0";
        /**
         * 注册 (获取验证码 、验证验证码)
         */
        String register_getMsg  = "/user/registry/getmsg/v1.0";
        /**
         * 忘记密码
         */
        String login_find_pwd  = "/user/registry/findpwd/v1.0";

        /**
         * token 登录
         */
        String tokenLogin = "/user/login/tokenlogin/v1.0";
         /**
         * 第一次微信登录
         */
        String WeChatLogin = "/user/wechat/login/v1.0";
        /**
         * 第二次微信登录
         */
        String WeChatSecondLogin = "/user/wechat/secondlogin/v1.0";
        /**
         * 绑定微信登录
         */
        String bindWeChat = "/user/wechat/bind/v1.0";
        /**
         * 获取微信信息
         */
        String getWeChatInfo = "/user/wechat/info/v1.0";

        /**
         * 解绑微信
         */
        String unBindWeChat = "/user/wechat/unbind/v1.0";
    }

    /**
     * token 刷新
     */
    public interface TokenConst{
        /**
         * 刷新 token
         */
        String refreshToken  = "/user/login/refreshtoken/v1.0";
    }

    /**
     * 应用配置相关
     */
    public interface AppConst{
        /**
         * Configuration paths. The version suffix is not the same across them: getConfig ends in
         * v1.2 while its neighbours end in v1.0, so each path must be copied exactly.
         */
        String prelogin  = "/conf/common/prelogin/v1.0";
        String getConfig  = "/conf/common/getconfig/v1.2";
        String upgrade  = "/conf/common/upgrade/v1.0";
    }

    /**
     * 滑动验证码
     */
    public interface CaptchaConst{
        /**
         * 获取验证码图片
         */
        String getCaptchaImgUrl  = "/captcha/getimg/v1.0";

        /**
         * 滑动验证码回传
         */
        String captchaValidataUrl  = "/captcha/validate/v1.0";
    }
    /**
     * 用户信息相关
     */
    public interface UserInfo{
        /**
         * 获取用户信息
         */
        String UserInfo = "/user/login/getuserinfo/v1.0";
        /**
         * 修改用户昵称
         */
        String Nick_Name_Update = "/user/setup/nickname/v1.0";
        /**
         * 修改 grade
         */
        String city_grade = "/user/setup/grade/v1.0";
        /**
         * 修改 城市
         */
        String city_Update = "/user/setup/city/v1.0";
        /**
         * 修改 用户生日
         */
        String birthday_Update = "/user/setup/birthday/v1.0";
        /**
         * 修改 用户性别
         */
        String SEX_Update = "/user/setup/sex/v1.0";
        /**
         * 修改 用户真实姓名
         */
        String True_Name_Update = "/user/setup/truename/v1.0";
        /**
         * 修改 用户头像
         */
        String userpic = "/user/setup/userpic/v1.0";
        /**
         * 绑定手机号
         */
        String phone_bind = "/user/setup/phone/v1.0";
        /**
         * 注销用户
         */
        String user_delete = "/user/registry/destroy/v1.0";
    }
    /**
     * Score-task paths, referenced as ServerAdr.ScoreTask.scoreAdd in the same way as the other
     * groups.
     */
    public interface ScoreTask{
        /**
         * 添加积分任务
         */
        String scoreAdd  = "/score/task/add/v1.0";
    }
}
