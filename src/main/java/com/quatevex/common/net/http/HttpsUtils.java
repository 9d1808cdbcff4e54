package com.quatevex.common.net.http;

import android.content.Context;

import javax.net.ssl.SSLSocketFactory;

/**
 * 独立 OkHttpClient（如刷新token）使用的 HTTPS 配置，与 {@link SslHelper} 一致：
 * null 表示使用平台默认。
 */
public class HttpsUtils {

    public static SSLSocketFactory getSslSocketFactory(Context context) {
        return SslHelper.getSocketFactory(context);
    }
}
