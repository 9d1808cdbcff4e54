/*
 * Holds shared keys, the alipays start URL prefix, a request code and the size limit the top bar
 * uses to choose how small icons are scaled.
 */
package com.calmetia.wordstudy.web.defaults;

public class DSBridgeDefaults {

    public static final String PARENT_KEY = "parent";

    public static final String ALIPAY_START_URL = "alipays://platformapi/startapp";

    public static final String PARAM_KEY = "param";

    public static final String DS_PARAM_BEAN_KEY = "DSParamBean";



    /**
     * 小图标判断是否居中的尺寸上限
     */
    public static int IMAGE_SIZE_LIMIT = 45;

    /**
     * 需要刷新
     */
    public static final String NEED_REFRESH_KEY = "needRefrush";

    public static final int ALIPAY_REQUEST_CODE = 31230;
}
