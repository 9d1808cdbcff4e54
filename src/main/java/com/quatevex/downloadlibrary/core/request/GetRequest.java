/*
 * Builds a plain GET for the stored url with no extra headers; DownloadTask adds a Range header
 * when resuming.
 */
package com.quatevex.downloadlibrary.core.request;

import com.quatevex.downloadlibrary.core.request.base.Request;

/**
 * GET 下载请求
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).get().build();
    }
}
