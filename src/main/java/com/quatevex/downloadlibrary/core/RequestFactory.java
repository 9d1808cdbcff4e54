/*
 * Returns a new GetRequest for the given URL on each call, and OkDownload.get delegates here.
 */
package com.quatevex.downloadlibrary.core;

import com.quatevex.downloadlibrary.core.request.GetRequest;

/**
 * 创建下载请求
 */
public class RequestFactory {

    public static <T> GetRequest<T> createGetRequest(String url) {
        return new GetRequest<>(url);
    }
}
