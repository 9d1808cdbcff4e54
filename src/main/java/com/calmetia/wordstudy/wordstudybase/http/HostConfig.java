/*
 * Resolves the API and web base addresses through a lazily created singleton that holds one host
 * strategy. The strategy starts as the release one from HostStrategyFactory.createDefaultStrategy,
 * and switchHost replaces it with the strategy for the chosen type. getApiHost prefers a non-empty
 * custom address cached under CUSTOM_API_HOST_KEY, while getWebHost always asks the strategy.
 */
package com.calmetia.wordstudy.wordstudybase.http;

import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;
import com.calmetia.wordstudy.wordstudybase.http.stratrgy.OnAppHostConfigStrategyListener;

/**
 * 往APP中添加环境，请修改这里
 * 服务器地址配置值处理类<br/>
 * 1.接口地址<br/>
 * 2.HTML地址<br/>
 * 3.切换服务器地址、主机<br/>
 */
public class HostConfig {
    /*TAG*/
    private static final String TAG = "HostConfig";
    /*Single*/
    private static HostConfig instance;

    /*策略*/
    private OnAppHostConfigStrategyListener strategy;

    private HostConfig() {
        /*创建默认配置策略*/
        strategy = HostStrategyFactory.createDefaultStrategy();
    }

    public static HostConfig getInstance() {
        if (instance == null) {
            instance = new HostConfig();
        }
        return instance;
    }

    /* 获取api接口地址：缓存中设置了自定义地址时用它，否则用策略的地址*/
    public String getApiHost() {
        // Read with a null default, so both a missing value and an empty one fall through to the
        // strategy; for example "" yields the strategy's host.
        String customHost = AppParamsManager.getInstance().getCacheManager()
                .getValueCached(HostStrategyFactory.CUSTOM_API_HOST_KEY, String.class, null);
        if (!TextUtils.isEmpty(customHost)) {
            return customHost;
        }
        return getStrategy().getApiHost();
    }

    /* 获取web接口地址*/
    public String getWebHost() {
        return getStrategy().getWebHost();
    }

    /**
     * 获取策略类，防止策略类为空
     */
    private OnAppHostConfigStrategyListener getStrategy() {
        if (strategy == null) {
            strategy = HostStrategyFactory.createDefaultStrategy();
        }
        return strategy;
    }

    /**
     * 切换主机域名（切换测试服、生产服并保存到本地）<br/>
     * 调用此接口，无需再调用saveHostType(type)接口
     *
     * @param type 选择的服务器,参考：{@link HostType}，
     *             传入参数的值如果为"-1"代表测试环境{@link HostType#TEST}，
     *             传入参数的值如果为"2"代表生产环境{@link HostType#RELEASE}
     */
    public boolean switchHost(@HostType int type) {
        // selectStrategy also saves the type exactly as passed, so an unknown value gets the
        // release strategy but is still stored.
        strategy = HostStrategyFactory.selectStrategy(type);
        LogUtil.infoWithSource(TAG, "change_host_info", "switchHostUrl()", "type=" + type);
        return true;
    }
}
