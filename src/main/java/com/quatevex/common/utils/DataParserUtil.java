/*
 * Turns server responses into BaseNet results with fastjson, and also offers general
 * JSON-to-object and object-to-JSON helpers. Response text goes from parseResult to parseText and
 * then to parseJson, which copies code, message and sign and hands the whole response object to an
 * OnParseListener to build the body. parseBody reads the body field of a response object and
 * converts it to a requested type. The entry points for encoded responses throw instead of
 * decoding. The one-line aliases all delegate to parseText, parseJson(String), parseObject or
 * toJson, so a change to those affects every alias.
 */
package com.quatevex.common.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.constant.Net;
import com.quatevex.common.net.http.HttpResult;
import com.quatevex.common.net.http.TypeBodyParseListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

/**
 * 数据解析工具（fastjson）<br/>
 * 接口响应格式：{"code":10000,"message":"...","sign":"...","body":{...}}，字段名见 {@link Net.Field}。
 * body 的解析交给 {@link OnParseListener}，监听器拿到的是整个响应对象（自行取 "body"）。
 */
public class DataParserUtil {

    private static final String TAG = "DataParserUtil";

    /**
     * 解析响应 body 的回调
     */
    public interface OnParseListener {
        /**
         * @param json 整个响应对象（包含 code/message/sign/body）
         * @return 解析后的 body
         */
        Object onParseBody(JSONObject json);
    }

    /* ---------------------------- 响应解析 ---------------------------- */

    /**
     * 解析响应文本。空文本返回 code 7（数据为空），非 JSON 文本抛出异常，由调用方按解析异常处理。
     */
    public static BaseNet parseText(String text, OnParseListener listener) {
        // Empty or null text never reaches fastjson and yields DATA_EMPTY, while malformed text
        // throws from JSON.parseObject, so callers can tell an empty reply from a broken one.
        if (TextUtils.isEmpty(text)) {
            BaseNet netResult = new BaseNet<>();
            netResult.setCode(Net.HttpErrorCode.DATA_EMPTY);
            netResult.setMessage("数据为空");
            return netResult;
        }
        // If JSON.parseObject returns null, parseJson's own null check turns it into DATA_EMPTY.
        return parseJson(JSON.parseObject(text), listener);
    }

    public static BaseNet parse(String text, OnParseListener listener) {
        return parseText(text, listener);
    }

    /**
     * @param decoded 文本是否已经过 {@link #decode(String)}；解码后的文本与普通响应格式相同
     */
    public static BaseNet parse(String text, boolean decoded, OnParseListener listener) {
        return parseText(text, listener);
    }

    /**
     * 由响应对象生成 BaseNet：code/message/sign 直接取值，body 交给监听器解析。
     * 成功响应的 body 解析失败时抛出异常；失败响应的 body 只尽量解析。
     */
    public static BaseNet parseJson(JSONObject json, OnParseListener listener) {
        BaseNet netResult = new BaseNet<>();
        if (json == null) {
            netResult.setCode(Net.HttpErrorCode.DATA_EMPTY);
            netResult.setMessage("数据为空");
            return netResult;
        }
        // getIntValue gives 0 when the code field is missing, so such a response is judged by what
        // BaseNet.isSuccess makes of 0.
        netResult.setCode(json.getIntValue(Net.Field.code));
        netResult.setMessage(json.getString(Net.Field.message));
        netResult.setSign(json.getString(Net.Field.sign));
        if (listener != null) {
            // On a success code, an exception from the listener propagates to the caller, and
            // parseResult turns it into DATA_ERROR. On a failure code the body is optional: it is
            // parsed only when present, and any exception is logged and dropped so the code and
            // message survive.
            if (netResult.isSuccess()) {
                netResult.setBody(listener.onParseBody(json));
            } else if (json.get(Net.Field.body) != null) {
                try {
                    netResult.setBody(listener.onParseBody(json));
                } catch (Exception e) {
                    LogUtil.warn(TAG, "parseJson() error body not parsed: " + e.getMessage());
                }
            }
        }
        return netResult;
    }

    /**
     * 带 Customize-Encoding 标记的响应。编码方式未知（服务器不使用该标记），编码的响应无法解析，
     * 抛出异常由调用方按解析异常处理；未编码的按普通响应解析。
     */
    public static BaseNet parseEncoded(JSONObject json, boolean isEncode, OnParseListener listener) {
        // Any encoded response throws UnsupportedOperationException, and only isEncode false
        // reaches the plain parse.
        if (isEncode) {
            throw new UnsupportedOperationException("Customize-Encoding response is not supported");
        }
        return parseJson(json, listener);
    }

    /**
     * Customize-Encoding 响应的解码。编码方式未知，不做解码，抛出异常由调用方按解析异常处理。
     */
    public static String decode(String content) {
        // This always throws, so callers handle a call here as a parse failure.
        throw new UnsupportedOperationException("Customize-Encoding response is not supported");
    }

    /**
     * 同步请求结果转成 BaseNet，body 不指定类型（JSONObject/JSONArray/基本类型）。
     * 请求异常时 code 取异常码，响应为空时 code 7，解析失败时 code 5。
     */
    public static BaseNet parseResult(HttpResult httpResult) {
        // Each early return leaves the body null, and only the final parse path can carry a body.
        BaseNet netResult = new BaseNet<>();
        if (httpResult == null) {
            netResult.setCode(Net.HttpErrorCode.DATA_EMPTY);
            netResult.setMessage("数据为空");
            return netResult;
        }
        // A request that failed before producing a response reports the exception's own code and
        // message.
        if (httpResult.getException() != null) {
            netResult.setCode(httpResult.getException().code);
            netResult.setMessage(httpResult.getException().getMessage());
            return netResult;
        }
        Response response = httpResult.getResponse();
        if (response == null || response.body() == null) {
            netResult.setCode(Net.HttpErrorCode.DATA_EMPTY);
            netResult.setMessage("数据为空");
            return netResult;
        }
        try {
            // The body string is read in full before the finally block closes the response, and
            // the body is built by a TypeBodyParseListener.
            return parseText(response.body().string(), new TypeBodyParseListener());
        } catch (Exception e) {
            // Any exception from reading or parsing, including a listener failure on a success
            // code, becomes DATA_ERROR, with the exception message kept in sign for diagnosis.
            netResult.setCode(Net.HttpErrorCode.DATA_ERROR);
            netResult.setMessage("数据解析异常!");
            netResult.setSign("数据解析异常!" + e.getMessage());
            return netResult;
        } finally {
            // The response is closed in finally, so it is released on both the parsed and the
            // error path once the null checks pass.
            response.close();
        }
    }

    /**
     * 取响应对象中的 body 并转换成 type。body 缺失返回 null；type 为 Object 时原样返回
     * （JSONObject/JSONArray/基本类型）；type 为 String 时对象转成 JSON 文本。
     */
    public static Object parseBody(JSONObject json, Type type) {
        if (json == null) {
            return null;
        }
        // A missing body or a JSON null body returns null before any conversion.
        Object body = json.get(Net.Field.body);
        if (body == null) {
            return null;
        }
        // A null type or Object returns the raw fastjson value without conversion.
        if (type == null || type == Object.class) {
            return body;
        }
        // A String body passes through unchanged, and any other value is serialised, e.g. a body
        // {"a":1} requested as String gives the text {"a":1}.
        if (type == String.class) {
            return body instanceof String ? body : JSON.toJSONString(body);
        }
        // Every other type goes through TypeUtils.cast with the global ParserConfig, which throws
        // when the body can't be converted, and parseJson then applies its success or failure rule
        // to that exception.
        return TypeUtils.cast(body, type, ParserConfig.getGlobalInstance());
    }

    /* ---------------------------- JSON 对象 ---------------------------- */

    /**
     * 文本转 JSONObject，空文本返回 null，非 JSON 文本抛出 JSONException
     */
    public static JSONObject parseJson(String text) {
        // Unlike parseText, empty text gives null rather than a BaseNet, while malformed text
        // still throws.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return JSON.parseObject(text);
    }

    public static JSONObject toJsonObject(String text) {
        return parseJson(text);
    }

    public static JSONObject toJSONObject(String text) {
        return parseJson(text);
    }

    public static JSONObject parseJsonObject(String text) {
        return parseJson(text);
    }

    /**
     * A null object and a missing key both give 0, so 0 can't distinguish an absent value from a
     * real zero.
     */
    public static int getInt(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        return json.getIntValue(key);
    }

    public static String getString(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.getString(key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        return json.getJSONObject(key);
    }

    /* ---------------------------- 对象 ---------------------------- */

    /**
     * 文本转对象，空文本或解析失败返回 null
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        // Empty text and a parse error both return null, so the result doesn't say which happened,
        // and only the error is logged with the target class.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            LogUtil.warn(TAG, "parseObject() error " + clazz + " : " + e.getMessage());
            return null;
        }
    }

    /**
     * JSONObject 转对象，null 或转换失败返回 null
     */
    public static <T> T parseObject(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return json.toJavaObject(clazz);
        } catch (Exception e) {
            LogUtil.warn(TAG, "parseObject() error " + clazz + " : " + e.getMessage());
            return null;
        }
    }

    public static <T> T parseBean(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }

    public static <T> T parseBean(JSONObject json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> T parseJsonObject(JSONObject json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> T parseJsonString(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }

    public static <T> T fromJson(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }

    public static <T> T deserialize(String text, Class<T> clazz) {
        return parseObject(text, clazz);
    }

    /**
     * JSON 数组文本转列表，空文本或解析失败返回 null
     */
    public static <T> List<T> parseList(String text, Class<T> clazz) {
        // A JSON object where an array is expected, or elements that don't fit clazz, are logged
        // and return null instead of throwing.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            LogUtil.warn(TAG, "parseList() error " + clazz + " : " + e.getMessage());
            return null;
        }
    }

    /**
     * 对象转 JSON 文本。字符串原样返回（缓存中的字符串值不加引号，读取时原样取回），null 返回 null
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        // A String comes back as is, e.g. abc rather than the quoted JSON literal, so strings
        // stored through this are read back unchanged, and all other objects go through
        // JSON.toJSONString.
        if (obj instanceof String) {
            return (String) obj;
        }
        return JSON.toJSONString(obj);
    }

    public static String serialize(Object obj) {
        return toJson(obj);
    }

    /**
     * 内容对象转成 JSON 文本，交给以文本接收内容的页面
     */
    public static String toContentBean(Object contentBean) {
        return toJson(contentBean);
    }
}
