/*
 * Parses three media types once, when the class loads, each with a UTF-8 charset: JSON,
 * URL-encoded form and plain text.
 */
package com.quatevex.common.constant;

import okhttp3.MediaType;

/**
 * 请求体的MediaType
 */
public class MediaTypes {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
}
