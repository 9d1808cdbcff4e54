/*
 * Stand-in for the app's backend server: what the app asks for at start before anyone logs in.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

class StartEndpoints implements Endpoints {
    /** The key the app mixes into its prelogin digest (LoginConstant.SIGN_KEY). */
    static final String SIGN_KEY = System.getProperty("stubserver.signKey", "YOUR_SIGN_KEY");

    @Override
    public void register(StubServer server) {
        server.on("/conf/common/prelogin/v1.0", r -> {
            String sign = Protocol.md5(SIGN_KEY + r.str("appType") + r.str("deviceId") + r.str("deviceType")
                    + r.str("timestamp"));
            if (!sign.equals(r.str("sign"))) {
                throw new ApiException(Protocol.ERROR_NORMAL, "签名错误");
            }
            JSONObject start = server.store.data("start");
            JSONObject protocol = (JSONObject) start.getJSONObject("protocol").clone();
            for (String k : new String[]{"appProtocol", "privacyProtocol", "userProtocol"}) {
                protocol.put(k, server.baseUrl() + protocol.getString(k));
            }
            JSONObject eventLog = (JSONObject) start.getJSONObject("eventLog").clone();
            eventLog.put("endpoint", server.baseUrl());
            JSONObject body = new JSONObject(true);
            body.put("curTime", server.store.now());
            body.put("eventLog", eventLog);
            body.put("registryProtocol", protocol);
            return body;
        });
    }
}
