package com.quatevex.downloadlibrary.core.request.base;

import java.io.Serializable;

/**
 * 一个下载请求：地址
 *
 * @param <T> 请求结果类型（下载为 File）
 * @param <R> 具体请求类型，用于链式调用
 */
public abstract class Request<T, R extends Request> implements Serializable {

    protected String url;

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 生成 OkHttp 请求
     */
    public abstract okhttp3.Request generateRequest();
}
