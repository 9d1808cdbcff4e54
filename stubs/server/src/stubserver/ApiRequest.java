/*
 * Stand-in for the app's backend server: one opened request (path, headers, params).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class ApiRequest {
    public final String method;
    public final String path;
    public final Map<String, String> headers;
    public final JSONObject params;
    private final Store store;

    ApiRequest(String method, String path, Map<String, String> headers, JSONObject params, Store store) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.params = params;
        this.store = store;
    }

    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    public String token() {
        return header("Authorization");
    }

    /** The user that the access token names; 10005 when it has expired. */
    public Store.User user() throws ApiException {
        return store.userForAccessToken(token());
    }

    /** The user when a valid token was sent, else null (endpoints that also answer guests). */
    public Store.User userOrNull() {
        try {
            return user();
        } catch (ApiException e) {
            return null;
        }
    }

    public String str(String key) {
        String v = params.getString(key);
        return v == null ? "" : v;
    }

    public String required(String key) throws ApiException {
        String v = str(key).trim();
        if (v.isEmpty()) {
            throw new ApiException(Protocol.ERROR_NORMAL, "缺少参数 " + key);
        }
        return v;
    }

    public long num(String key, long def) {
        Object v = params.get(key);
        if (v == null || "".equals(v)) {
            return def;
        }
        try {
            return Long.parseLong(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
