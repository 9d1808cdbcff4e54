/*
 * Gathers shared string keys and integer codes for the DSBridge web layer: bundle-style keys such
 * as parent, param, url and title, address-level and bank field names, two request codes and type
 * values, and two nested interfaces of string names. ConfigPara lists switch names and
 * JumpToAction lists action names, all as plain constants with no logic.
 */
package com.calmetia.wordstudy.web.constants;

/**
 * 描述:dsbridging常量类
 */
public class DSBridConstant {

    /**
     * Request code 5001, distinct from ALIPAY_REQUEST_CODE (31230) in DSBridgeDefaults, so a
     * result handler can tell the two replies apart by value.
     */
    public static final int REQUEST_CODE_PICK = 5001;

    /**
     * PARENT, PARAM and DS_PARAM_BEAN hold the same strings as PARENT_KEY, PARAM_KEY and
     * DS_PARAM_BEAN_KEY in DSBridgeDefaults, so a value written under one constant can be read
     * under the other.
     */
    public static final String PARENT = "parent";
    public static final String PROVINCE = "province"; // 省份
    public static final String CITY = "city"; // 地市
    public static final String COUNTY = "county"; // 区县
    public static final String STREET = "street"; // 街道
    public static final String PARAM = "param";
    public static final String BANK_NAME = "bankName";  // 银行名字
    public static final String BANK_NO = "bankNo";      // 银行卡号
    public static final String CLOSE_BTN = "close_btn";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String SHOW_CENTER_ICON = "showCenterIcon";

    public static final String DS_WEB_PAGE = "dsWebPage";
    public static final String DS_PARAM_BEAN = "DSParamBean";

    /**
     * Not final, so it can be reassigned at run time. It holds the same 45 as
     * DSBridgeDefaults.IMAGE_SIZE_LIMIT, but the top bar manager reads that one, so changing this
     * field does not change icon scaling.
     */
    public static int SMALL_IMAGE_DP = 45;

    public static final String CLIENT_ID_ONE = "YOUR_CLIENT_ID";
    public static final String PID_VALUE = "YOUR_PID";
    public static final String CLIENT_ID_TWO = "YOUR_APP_KEY";

    public static final int REQ_TYPE_FIRST = 1;
    public static final int REQ_TYPE_SECOND = 2;

    private static final String LOG_TAG = "DSBridConstant";


    /**
     * Interface fields are implicitly public static final, so these names act as shared string
     * constants.
     */
    public interface ConfigPara {
        String ALLOWSHAREWCCIRCLE = "allowShareWcCircle";
        String ALLOWSHAREWCFRIEND = "allowShareWcFriend";
        String ALLOWSHARE = "allowShare";
        String ALLOWSHOWAD = "allowShowAd";
    }

    /**
     * Action names are case-sensitive strings such as autoRefresh, so any comparison against them
     * must match exactly.
     */
    public interface JumpToAction {

        String main = "main";
        String finish = "finish";
        /**
         * 设置页
         */
        String appSetting = "appSetting";

        /**
         * H5
         */
        String html = "html";

        String autoRefresh = "autoRefresh";

        String autoFinish = "autoFinish";

        String finishOther = "finishOther";

        String topBack = "topBack";

        /**
         *  topbar相关
         */
        String topbar = "topbar";

        /**
         * 打吐司
         */
        String toast = "toast";

        /**
         * 打开微信支付
         */
        String wxpay = "wxpay";

        String updateTitle = "updateTitle";

        String invite = "invite";

        /**
         * 保存图片到本地
         */
        String savepic = "savepic";
        /**
         * 加群
         */
        String qqGroup = "qqGroup";

        /**
         * 每日签到
         */
        String sign = "sign";

        String exercise = "exercise";
    }
}
