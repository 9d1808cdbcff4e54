/*
 * Stand-in for the app's backend server (which cannot be had here): the wire protocol as the app's
 * client code reads it (CommonRequestParam, HttpConnect, SimpleHttpTaskListener, BaseNet).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Request bodies {data, sign, timestamp}; replies {code, message, sign, body}. */
public final class Protocol {
    public static final int SUCCESS = 10000;
    public static final int ERROR_NORMAL = 10001;
    public static final int ERROR_DIALOG = 10003;
    public static final int ERROR_TOAST = 10004;
    public static final int ACCESS_TOKEN_OVERDUE = 10005;
    public static final int REFRESH_TOKEN_OVERDUE = 10006;
    public static final int PWD_WRONG = 1002;
    public static final int NEED_VERIFY = 1034;
    public static final int IMAGE_CODE = 1035;

    private Protocol() {
    }

    /** The client's PasswordUtils.encrypt: lowercase hex MD5 of the UTF-8 bytes. */
    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aes(int mode, String key, byte[] input) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] out = c.doFinal(input);
        return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(out)
                : new String(out, StandardCharsets.UTF_8);
    }

    /**
     * Opens a request body. A signed body must decrypt with the key cut from its sign and the sign
     * must cover the decrypted JSON and the timestamp; a plain JSON body is taken as it is.
     */
    public static JSONObject open(String body) throws ApiException {
        if (body == null || body.trim().isEmpty()) {
            return new JSONObject();
        }
        JSONObject outer;
        try {
            outer = JSON.parseObject(body);
        } catch (Exception e) {
            throw new ApiException(ERROR_NORMAL, "请求格式错误");
        }
        if (outer == null) {
            return new JSONObject();
        }
        if (!outer.containsKey("sign") || !outer.containsKey("data") || !outer.containsKey("timestamp")) {
            return outer;
        }
        String sign = outer.getString("sign");
        String data = outer.getString("data");
        if (sign == null || sign.length() < 18 || data == null || data.isEmpty()) {
            throw new ApiException(ERROR_NORMAL, "请求数据为空");
        }
        String json;
        try {
            json = aes(Cipher.DECRYPT_MODE, sign.substring(2, 18), Base64.getDecoder().decode(data));
        } catch (Exception e) {
            throw new ApiException(ERROR_NORMAL, "请求数据解密失败");
        }
        if (!md5(json + outer.getString("timestamp")).equals(sign)) {
            throw new ApiException(ERROR_NORMAL, "签名错误");
        }
        JSONObject params = JSON.parseObject(json);
        return params == null ? new JSONObject() : params;
    }

    /** Seals params the way the client does (used by tests and by the stand-in's own self-check). */
    public static String seal(String json, long timestamp) {
        String sign = md5(json + timestamp);
        try {
            JSONObject o = new JSONObject();
            o.put("data", aes(Cipher.ENCRYPT_MODE, sign.substring(2, 18), json.getBytes(StandardCharsets.UTF_8)));
            o.put("sign", sign);
            o.put("timestamp", String.valueOf(timestamp));
            return o.toJSONString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String reply(int code, String message, Object body) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        String bodyJson = body == null ? null : JSON.toJSONString(body, SerializerFeature.DisableCircularReferenceDetect);
        o.put("sign", md5(String.valueOf(bodyJson) + code));
        o.put("body", body);
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue);
    }
}
