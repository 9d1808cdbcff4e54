/*
 * Declares the string tags used for error logging, together with a static log entry point that
 * takes one tag and a description of where the error came from.
 */
package com.calmetia.wordstudy.utils;

import android.support.annotation.StringDef;

public class LiveErrLog {

    /**
     * The annotation makes lint check that tag is one of the constants listed in the StringDef
     * below.
     */
    public static void log(@FlogLiveErr String tag,String from){
    }


    /**
     * Only twelve constants are listed here. LOGIN_FAIL, LOGIN_PIRACY, LOGIN_CAPTCHA, SCHOOL,
     * FIND_PASS, REGIST_FAIL, APPLOGIN, APP_UPDATE and GROW_EBOOK are declared but left out, so
     * lint flags them when passed to log. Fields in an annotation type are implicitly public
     * static final.
     */
    @StringDef({
            FlogLiveErr.REQUEST_ERROR,
            FlogLiveErr.LOGOUT,
            FlogLiveErr.USERDATA,
            FlogLiveErr.USERDATA_REQUEST_SESSION_ERROR,
            FlogLiveErr.SIGN,
            FlogLiveErr.PERMISSION_CHECK,
            FlogLiveErr.QINIU_UPLOAD_SDK,
            FlogLiveErr.COMPRESS_FILE_ERROR,
            FlogLiveErr.FILE_UPLOAD_ERROR,
            FlogLiveErr.AUDIO_SERVER,
            FlogLiveErr.CLASS_ALBUM,
            FlogLiveErr.TENCENT_IM
    })
    public @interface FlogLiveErr {
        /**
         * app登录错误记录
         */
        String LOGIN_FAIL = "Login_fail";


        String LOGIN_PIRACY = "Login_piracy_error";
        /**
         * 登出错误记录
         */
        String LOGOUT = "Logout_error";
        /**
         * 验证码错误记录
         */
        String LOGIN_CAPTCHA = "Login_captcha_error";
        /**
         * 校园圈相关错误
         */
        String SCHOOL = "Schoolyard_error";
        String FIND_PASS = "Find_password";
        String REGIST_FAIL = "Regist_fail";
        String APPLOGIN = "APPLogin";
        /**
         * 所有请求错误记录
         */
        String REQUEST_ERROR = "AllHttpRequest";

        /**
         * 四大协议弹窗点击事件
         */
        String USERDATA = "FourMajorAgreements";

        String USERDATA_REQUEST_SESSION_ERROR = "UserData_request_session_error";

        /**
         * 签名错误记录
         */
        String SIGN = "Sign";

        /**
         * 权限检查
         */
        String PERMISSION_CHECK = "PermissionCheck";

        /**
         * http 请求 网络错误
         */
        String QINIU_UPLOAD_SDK = "QiniuUploadSDK";

        /**
         * 压缩文件异常
         */
        String COMPRESS_FILE_ERROR = "CompressFileError";

        /**
         * 文件上传失败
         */
        String FILE_UPLOAD_ERROR = "FileUploadError";

        /**
         * 媒体服务器---播放音频失败、录音失败、删除或者上传音频失败、删除或者池子不存在、播放监听失败、暂停或继续播放失败等
         */
        String AUDIO_SERVER = "audioServer";
        /**
         * 班级地址相关队错误捕获
         */
        String CLASS_ALBUM = "ClassAlbum";

        /**
         * app检测更新错误记录
         */
        String APP_UPDATE = "AppUpdate";

        /**
         * 腾讯im异常回调错误记录
         */
        String TENCENT_IM = "TencentIM";
        /**
         * 成长手册电子版上传图片带搜索
         */
        String GROW_EBOOK = "GrowEBook";
    }
}
