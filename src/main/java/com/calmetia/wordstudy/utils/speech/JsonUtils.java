/*
 * Readers for org.json values that never throw: each getter wraps one org.json lookup, logs or
 * prints the failure, and returns a fixed default. Defaults are a new empty JSONObject or
 * JSONArray, an empty string, zero or false, so a caller cannot tell a missing or mistyped key
 * from a stored value equal to the default. The returned empty containers are not attached to the
 * source, so writing into them leaves the parsed document unchanged.
 */
package com.calmetia.wordstudy.utils.speech;

import com.quatevex.common.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON解析工具
 */
public class JsonUtils {

    /**
     * Tag for failures logged through LogUtil.error; getJsonObject by index prints the stack trace
     * instead.
     */
    private static final String TAG = "JSONUtils";

    /**
     * JSON数组查找对象
     *
     * @param index 索引
     * @return JSONObject, 未找到则为空对象
     */
    public static JSONObject getJsonObject(JSONArray jsonArray, int index) {
        // Only JSONException is caught here, while the other getters catch Exception; an index out
        // of range or a non-object element both come back as the empty object.
        try {
            return jsonArray.getJSONObject(index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 根据key查找JSON对象
     *
     * @param jsonObject JSON对象
     * @param key        索引
     */
    public static JSONObject getJsonObject(JSONObject jsonObject, String key) {
        // Catching Exception also covers a null jsonObject: its NullPointerException is logged and
        // the empty-object default is returned.
        try {
            JSONObject result = jsonObject.getJSONObject(key);
            return result;
        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }
        return new JSONObject();
    }

    /**
     * JSON数组查找JSON数组
     *
     * @param index 索引
     * @return JSONArray, 未找到则为空array
     */
    public static JSONArray getJsonArray(JSONArray jsonArray, int index) {
        try {
            return jsonArray.getJSONArray(index);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
        return new JSONArray();
    }

    /**
     * 根据key查找数组
     *
     * @param key 索引
     * @return JSONArray, 未找到返回空array
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getJSONArray(key);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
        return new JSONArray();
    }

    /**
     * 获取字符串值
     *
     * @param key 索引
     * @return String, 未找到返回空字符串
     */
    public static String getString(JSONObject jsonObject, String key) {
        // Returns "" both for a missing key and for a key that really holds the empty string.
        try {
            return jsonObject.getString(key);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * 获取int型
     *
     * @param key 索引
     * @return int 未找到返回0
     */
    public static int getInt(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getInt(key);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * 获取long型
     *
     * @param key 索引
     * @return long型, 未找到返回0
     */
    public static long getLong(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getLong(key);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
        return 0;
    }

    /**
     * 获取double型
     *
     * @param key 索引
     * @return double型,未找到返回0
     */
    public static double getDouble(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getDouble(key);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
        return 0d;
    }

    /**
     * 获取boolean型
     *
     * @return boolean型, 未找到返回false
     */
    public static boolean getBoolean(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getBoolean(key);
        } catch (Exception e) {
            LogUtil.error(TAG, e.getLocalizedMessage());
        }
        return false;
    }
}
