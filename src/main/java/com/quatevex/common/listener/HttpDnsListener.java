package com.quatevex.common.listener;

import com.quatevex.common.bean.StringPair;

/**
 * Pairs url rewriting through HTTP DNS with a report of which request urls failed.
 */
public interface HttpDnsListener {

    /**
     * 获取httpdns解析后的地址，并设置header（host）
     * @param url
     * @return 返回值 first =返回解析后的url,second = 返回解析后url对应的原域名 ;其余情况返回null
     */
    StringPair getHttpDnsUrl(String url);

    void requestHttpFailed(String url);

}
