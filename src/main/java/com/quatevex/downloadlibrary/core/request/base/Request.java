package com.quatevex.downloadlibrary.core.request.base;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个下载请求：地址与请求头
 *
 * @param <T> 请求结果类型（下载为 File）
 * @param <R> 具体请求类型，用于链式调用
 */
public abstract class Request<T, R extends Request> implements Serializable {

    protected String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /**
     * 生成 OkHttp 请求
     */
    public abstract okhttp3.Request generateRequest();
}
