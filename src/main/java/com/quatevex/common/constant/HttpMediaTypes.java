/*
 * Holds three OkHttp body types: the JSON and form types reuse the MediaTypes constants, and the
 * default is a raw byte stream.
 */
package com.quatevex.common.constant;

import okhttp3.MediaType;

/**
 * HttpParam 按 requestMediaType 选用的请求体类型：1 JSON，2 表单，其他默认（二进制流）
 */
public class HttpMediaTypes {
    public static final MediaType MEDIA_TYPE_JSON = MediaTypes.JSON;
    public static final MediaType MEDIA_TYPE_FORM = MediaTypes.FORM;
    public static final MediaType MEDIA_TYPE_DEFAULT = MediaType.parse("application/octet-stream");
}
