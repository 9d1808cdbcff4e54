/*
 * get builds a GetRequest through RequestFactory, and getOkHttpClient lazily builds one shared
 * client with a 30 s connect timeout and a 60 s read timeout.
 */
package com.quatevex.downloadlibrary.core;

import com.quatevex.downloadlibrary.core.request.GetRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 下载入口：创建请求，提供下载用的 OkHttpClient
 */
public class OkDownload {

    private static volatile OkHttpClient client;

    public static <T> GetRequest<T> get(String url) {
        return RequestFactory.createGetRequest(url);
    }

    /**
     * Double-checked locking on the volatile field builds only one client even when the first
     * calls race.
     */
    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OkDownload.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
