package com.quatevex.common.net.http;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS 证书配置。应用不内置自有证书，返回 null 时调用方保留平台默认的 SSLSocketFactory
 * （系统信任的证书链校验）。
 */
public class SslHelper {

    /**
     * @return 自定义的 SSLSocketFactory；未配置自有证书时为 null，即使用平台默认
     */
    public static SSLSocketFactory getSocketFactory(Context context) {
        return null;
    }
}
