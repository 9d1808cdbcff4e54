/*
 * Names two SharedPreferences files and collects the string keys used with the parameter cache in
 * nested interfaces. The grouping is by name only: nothing here decides whether a key is stored in
 * preferences, in memory or both.
 */
package com.quatevex.common.utils.params;

public class CommonParamsCacheKeys {

    /**
     * 默认的SharedPreferences名称
     */
    public static final String COMMON_SP_NAME = "sp_common";
    /**
     * httpdns的SharedPreferences名称
     */
    public static final String HTTPDNS_SP_NAME = "sp_httpdns";

    /**
     * Fields of an interface are implicitly public static final, so these keys are read as
     * SPKeys.APP_START_TIMES without any instance.
     */
    public interface SPKeys {
        /**
         * 更新devkey的返回值
         */
        String UPDATE_DEVKEY_RET = "update_devkey_ret";
        /**
         * 启动次数
         */
        String APP_START_TIMES = "app_start_times";
        /**
         * 首次安装
         */
        String FIRST_INSTALL = "first_install";
        /**
         * 第一次展示过Launch页
         */
        String HAS_SHOW_FIRST_START = "HAS_SHOW_FIRST_START";

        /**
         * 是否有新安装的apk
         */
        String APK_INSTALL_NEW = "apk_install_new";

        /**
         * 欢迎界面 第一次出现的版本号
         */
        String LOAD_FIRST_VERSION = "ztjy_p_guide_first_version";
    }

    /**
     * Stored data is found by the string value, not the constant name, and the two differ here, as
     * with USE_HTTPS mapping to use_https_host; editing a value leaves entries saved under the old
     * string unreachable.
     */
    public interface SPAndMemoryKeys {
        /**
         * 使用https的host key
         */
        String USE_HTTPS = "use_https_host";
        /**
         * user agent
         */
        String USER_AGENT = "user_agent";
        /**
         * deviceid
         */
        String DEVICEID = "deviceid";
        /**
         * 厂商信息
         */
        String MANUFACTURER = "MANUFACTURER";
        /**
         * 服务器和本地时间的时间差
         */
        String SERVER_TIME_DIFF = "server_time_diff";
    }

    public interface TemporaryMemoryKeys {
        /**
         * 用户id
         */
        String USER_ID = "user_id";
    }

    /**
     * Keys from every group share one namespace in the cache, so two constants with equal strings
     * would read and overwrite the same entry.
     */
    public interface MemoryKeys {
        /**
         * 最大纹理
         */
        String MAXTEXTURE = "maxTexture";
        /**
         * 七牛上的应用图标
         */
        String APPICON_IN_QINIU = "appIcon_in_qiniu";
        /**
         * 应用的英文名
         */
        String APP_NAME_EN = "app_name_en";
        /**
         * 该条数据是否为 被点数据
         */
        String IS_GOTO_SEE = "is_goto_see";
        /**
         * 是否是 家长版
         */
        String IS_PARENT_APP = "isParentApp";
        /**
         * 寒暑假状态
         */
        String VACATION_STATE = "VacationState";

    }

}
