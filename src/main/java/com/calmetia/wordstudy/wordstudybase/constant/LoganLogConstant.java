/*
 * Log tag strings, grouped into nested interfaces by feature area: lifecycle, launch, errors,
 * network, host switching, update, permissions, settings, push, search, notifications, login,
 * exercises, printing, system, payment and bridge. Interface fields are implicitly public static
 * final, so each tag is a compile-time constant. BaseParentFragment, for example, passes
 * App.BASELIFE and App.FRAGMENT_VISIABLE to LogUtils.logInfo as the tag.
 */
package com.calmetia.wordstudy.wordstudybase.constant;

/**
 * <p>Description: 日志log 标识常量
 */
public class LoganLogConstant {


    /**
     * 程序常量
     */
    public interface App{
        /**
         * 程序基本生命周期标识
         * */
        String BASELIFE = "BaseLifeCycle";
        /*fragment可视状态*/
        String FRAGMENT_VISIABLE ="FragmentVisiable";
    }

    /**
     * Two launch tags whose values differ only by the _protocol suffix.
     */
    public interface Launcher{
        String APP_LAUNCHER = "AppLauncher";
        String APP_LAUNCHER_PROTOCOL = "AppLauncher_protocol";
    }

    /**
     * Exception
     * */
    public interface Throwable{
        /**
         * Inside LoganLogConstant this interface shadows java.lang.Throwable, and the System
         * interface below shadows java.lang.System, so code here must name those JDK types in
         * full.
         */
        String ERROR = "Throwable_Error";
    }

    /**
     * 网络请求
     * */
    public interface Net{
        /**
         * The value AllHttpRequest does not match the constant name REQUEST_ERROR; search logs by
         * the value.
         */
        String REQUEST_ERROR= "AllHttpRequest";
    }

    /**
     * 切换服务
     * */
    public interface ChangeHost{
        /**
         * The value is lower snake case, unlike most tags here.
         */
        String CHANGE_HOST_INFO= "change_host_info";
    }

    /**
     * 应用更新
     * */
    public interface AppUpdate{
        /*app更新*/
        String APP_UPDATE = "AppUpdate";
    }


    /**
     * Permission tags mix capitalisation styles, so any comparison must match each string exactly.
     */
    public interface AppPermissionLog{
        /*权限申请*/
        String APP_PERMISSION = "Permission";
        /**
         * Three tags start with lower-case permission_, while APP_PERMISSION and
         * LAUNCHER_PERMISSION use other forms.
         */
        String PERMISSION_CHECK = "permission_Check";
        String LAUNCHER_PERMISSION = "LauncherPermission";
        String PERMISSION_CUSTOM_DIALOG = "permission_custom_dialog";
        String PERMISSION_ONDENIED = "permission_onDenied";
        String PERMISSION_ONGRANTED = "permission_onGranted";
    }
    /**设置页面*/
    public interface Settings{
        //选择城市
        String SELECT_CITY = "Select_City";
    }

    /**推送*/
    public interface Push{
        //推送
        String APP_PUSH = "AppPush";
    }
    /**
     * 搜索
     * */
    public interface Search{
        //搜索词
        String  SEARCH_WORD= "search_word";
    }

    /**
     * 通知栏处理
     * */
    public interface NotificationCompat{
        //AD下载
        String  adDownloadService= "AdDownLoadService";
        //通知栏
        String  notificationShow= "NotificationShow";
    }


    /**进入退出*/
    public interface Login{
        //登录
        String LOGIN = "Login";
        //注册
        String REGIST = "Regist";
        //退出登录
        String LOGOUT = "Logout";

        /**
         * 登录模块log标签
         */
        String LOGIN_CAPTCHA = "Login_captcha";
        /**
         * The login module tags share the Login_ prefix, except TAG_LOGIN_ACCESS_MAIN.
         */
        String LOGIN_WECHAT = "Login_WeChat";
        String LOGIN_SET_PWD = "Login_setPassword";
        String LOGIN_FIND_PWD = "Login_findPassword";
        /**
         * The value starts with tag_, as does DsDridge.DS_BUSINESS.
         */
        String TAG_LOGIN_ACCESS_MAIN = "tag_login_access_main";
    }

    /*习题日志*/
    public interface Exercise{
        /*习题数据*/
        String EXERCISE_DATA = "Exercise_Data";
    }

    /*打印日志*/
    public interface Print{
        /*打印*/
        String PRINT_LESSON = "Print_Lesson";
    }

    /**系统*/
    public interface System{
        //系统信息
        String SYSTEM = "System";
    }

    /**
     * 支付日志
     */
    public interface PayLog{
        /*支付管理器打印*/
        String PAY_MANAGER = "Pay_manager";
        /*课程支付打印*/
        String PAY_COURSE = "Pay_course";
        /*支付相关h5打印*/
        String PAY_H5 = "Pay_h5";
    }

    /**
     * ds 桥架打印
     * */
    public interface DsDridge{
        /**
         * Sole tag for the bridge group; its value starts with tag_.
         */
        String DS_BUSINESS = "tag_ds_business";
    }
}
