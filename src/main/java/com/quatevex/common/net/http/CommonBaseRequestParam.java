/*
 * Stores each parameter according to the method code in effect when put runs: a fastjson
 * JSONObject for any code but 0, and a plain map for code 0. buildJSON copies map entries into the
 * JSON through put and returns the JSON text used as the body, while getUrl appends the map as a
 * URL-encoded query for every code except 1. The constructor sets the method before any put, so
 * values land in the matching store.
 */
package com.quatevex.common.net.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 功能描述:<br> 请求参数
 */
public abstract class CommonBaseRequestParam extends HttpParam {

    /**
     * 请求参数，支持JSON
     */
    private JSONObject json = new JSONObject();

    /**
     * 请求参数，不支持JSON
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    protected boolean needToken = false;

    public CommonBaseRequestParam(String url, int method) {
        super(url);
        setMethod(method);
    }

    public void addHeader(String key, String value) {

        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null or empty header value is kept as an empty string rather than skipped.
        if (!TextUtils.isEmpty(value)) {
            headers.put(key, value);
        } else {
            headers.put(key, "");
        }
    }

    public void put(String key, Object value) {

        if (value != null) {
            // org.json types are refused whichever store the value would go to.
            if (value instanceof org.json.JSONObject || value instanceof JSONArray) {
                throw new IllegalArgumentException("参数类型不能为org.json.JSONObject ，org.json.JSONArray");
            }
        }

        // 0 = GET
        if (getMethod() != 0) {

            if (value == null) {
                json.put(key, "");
            } else if (value instanceof String) {
                // Strings that StringUtils.isBlank reports as blank are sent as an empty string,
                // the same as null.
                if (StringUtils.isBlank((String) value)) {
                    json.put(key, "");
                } else {
                    json.put(key, value);
                }
            } else {
                json.put(key, value);
            }
        } else {
            if (value == null) {
                params.put(key, "");
            } else {
                params.put(key, value);
            }
        }
    }

    /**
     * Replaces the map reference itself, so later puts for method 0 write into the caller's map.
     */
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Override
    public String buildJSON() throws ResultException {
        // For a non-GET request an entry such as {a=1} is put again and appears in the JSON as
        // "a":1; for method 0 it goes back into the map, so the returned JSON gains nothing from
        // it.
        if (params.size() > 0) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
            return getJson();
        }
        return getJson();
    }

    protected String getJson() {
        return json.toString();
    }

    /**
     * Non-POST urls get params appended with URL-encoded values in HashMap order, e.g. {a=1} gives url?a=1; with
     * no params the url is returned as is.
     */
    @Override
    public String getUrl() {

        // 1 = POST
        if (1 == getMethod()) {
            return super.getUrl();
        }

        StringBuilder sb = new StringBuilder();

        int paramCount = 0;
        for (Map.Entry e : params.entrySet()) {

            if (paramCount > 0) {
                sb.append("&");
            }
            paramCount++;

            sb.append(String.format("%s=%s", e.getKey(), encodeValue(e.getValue())));

        }
        return sb.length() > 0 ? String.format("%s?%s", super.getUrl(), sb.toString()) : super.getUrl();
    }

    private static String encodeValue(Object value) {
        try {
            // URLEncoder form-encodes, so a space becomes + and & becomes %26.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public String toString() {
        return getJson();
    }
}
