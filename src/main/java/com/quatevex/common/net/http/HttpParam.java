/*
 * Base description of one HTTP request: URL, method code (default 1), headers kept in a key-sorted
 * TreeMap, body text and a media-type code (default 2). Subclasses produce the body through
 * buildJSON, and HttpConnect stores that text with setRequestBody before building the request.
 */
package com.quatevex.common.net.http;

import com.quatevex.common.constant.HttpMediaTypes;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;

public abstract class HttpParam implements Serializable {

    /**
     * Method codes as HttpConnect reads them: 0 sends GET, and any other value sends POST.
     */
    private int method = 1;

    private String url;

    private int postType = 2;

    /**
     * 请求头信息
     */
    protected Map<String, String> headers = new TreeMap<>();

    /**
     * 请求体body
     */
    protected String requestBody = "";

    /**
     * Content-Type，http 数据格式
     */
    protected int requestMediaType = 2;

    public HttpParam(String url) {
        this.url = url;
    }

    public String getUrl() {

        return url;
    }

    public void setPostUrl(String url) {
        this.url = url;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public int getMethod() {
        return method;
    }

    public int getPostType() {
        return postType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public abstract String buildJSON() throws ResultException;

    public MediaType getRequestType() {

        // Code 1 maps to JSON, 2 to form, and any other value to the default type.
        if (requestMediaType == 1) {
            return HttpMediaTypes.MEDIA_TYPE_JSON;
        } else if (requestMediaType == 2) {
            return HttpMediaTypes.MEDIA_TYPE_FORM;
        }
        return HttpMediaTypes.MEDIA_TYPE_DEFAULT;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public int getRequestMediaType() {
        return requestMediaType;
    }

    public void setRequestMediaType(int requestMediaType) {
        this.requestMediaType = requestMediaType;
    }
}
