/*
 * Builds host strategies and persists the host settings they depend on, all through the
 * AppParamsManager cache. Each strategy is given the HTTPS flag read from the cache under
 * "use_https_host" (default true) when it is constructed. Because of this, a later setHttpsEnabled
 * takes effect only once a new strategy is built. The host type is written with putBoth and read
 * back from SP by getSavedHostType, which falls back to RELEASE (2).
 */
package com.calmetia.wordstudy.wordstudybase.http;

import com.calmetia.wordstudy.wordstudybase.http.stratrgy.HostStrategy;
import com.calmetia.wordstudy.wordstudybase.http.stratrgy.ReleaseHostStrategy;
import com.calmetia.wordstudy.wordstudybase.http.stratrgy.TestHostStrategy;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

/**
 * 配置策略工厂类<br/>
 * 用于初始化、切换数据策略<br/>
 */
public class HostStrategyFactory {
    /*SP中切换服务器地址标识*/
    private static final String HOST_STATE_KEY = "change_host_url_state";
    /*使用https默认配置*/
    public static final boolean USE_HTTPS_DEFAULT = true;
    /*缓存中自定义的接口地址（如 http://127.0.0.1:8080），设置后优先于策略的地址*/
    public static final String CUSTOM_API_HOST_KEY = "custom_api_host";
    /*默认使用的环境类型*/
    private static final int DEFAULT_HOST_TYPE = HostType.RELEASE;

    /**
     * 初始化选择使用的配置策略
     *
     * @param type 选择的服务器,参考：{@see: HostType}，传入参数的值如果为"-1"代表测试环境{@see:HostType#TEST}，
     *             传入参数的值如果为"2"代表生产环境{@see:HostType#RELEASE}
     * @return 返回选择的策略实例
     */
    public static HostStrategy selectStrategy(@HostType int type) {
        HostStrategy hostConfig;
        boolean useHttps = isHttpsEnabled();
        // TEST (-1) gives the test strategy; RELEASE (2) and every other value, for example 0,
        // give the release strategy.
        switch (type) {
            case HostType.TEST:
                hostConfig = new TestHostStrategy(useHttps);
                break;
            case HostType.RELEASE:
                hostConfig = new ReleaseHostStrategy(useHttps);
                break;
            default:
                hostConfig = new ReleaseHostStrategy(useHttps);
        }
        // Runs after the strategy is built and stores the raw type passed in, not the type the
        // returned strategy stands for.
        saveHostType(type);
        return hostConfig;
    }

    /**
     * 创建默认环境配置策略，默认配置策略，
     *
     * @return 返回默认策略
     * @see #DEFAULT_HOST_TYPE
     */
    static HostStrategy createDefaultStrategy() {
        boolean useHttps = isHttpsEnabled();
        // Always builds the release strategy here; neither DEFAULT_HOST_TYPE nor the saved type is
        // read.
        return new ReleaseHostStrategy(useHttps);
    }

    /* https请求开关*/
    public static boolean isHttpsEnabled() {
        return AppParamsManager.getInstance().getCacheManager()
                .getValueCached("use_https_host", Boolean.class, USE_HTTPS_DEFAULT);
    }

    /**
     * 读取上次保存的环境类型标识（默认为生产）
     *
     * @return 环境类型
     */
    public static int getSavedHostType() {
        // getSpValue reads SP with DEFAULT_HOST_TYPE as the fallback, so when nothing has been
        // saved the result is 2.
        return AppParamsManager.getInstance().getCacheManager().getSpValue(HOST_STATE_KEY, Integer.class, DEFAULT_HOST_TYPE);
    }

    /**
     * 保存当前使用的环境类型到SP中
     */
    public static void saveHostType(@HostType int type) {
        AppParamsManager.getInstance().getCacheManager().putBoth(HOST_STATE_KEY, type);
    }

    /**
     * 保存https请求开关设置
     */
    public static void setHttpsEnabled(boolean use) {
        AppParamsManager.getInstance().getCacheManager().putBoth("use_https_host", use);
    }
}
