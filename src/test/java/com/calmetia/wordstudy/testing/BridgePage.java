package com.calmetia.wordstudy.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A stand-in page as the app's WebView would run it: JavaScript does not run on the host, so the
 * test makes each call the page makes (window._dsbridge.call with the page's JSON) and reads the
 * callbacks the native side evaluates in the page.
 */
public final class BridgePage {
    private final Object bridge;
    private final ShadowWebView web;
    private int callbacks;

    public BridgePage(android.webkit.WebView view) {
        web = Shadows.shadowOf(view);
        bridge = web.getJavascriptInterface("_dsbridge");
        assertTrue("the page finds window._dsbridge", bridge != null);
    }

    /** _dsbridge.call(method, JSON.stringify({data, _dscbstub})): what the call returns at once. */
    public String call(String method, Object data, String callback) throws Exception {
        JSONObject args = new JSONObject();
        args.put("data", data);
        if (callback != null) {
            args.put("_dscbstub", callback);
        }
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, args.toJSONString());
    }

    /** An asynchronous call: the value the native side hands to the page's callback. */
    public String ask(String method, Object data) throws Exception {
        String callback = "dscb" + (++callbacks);
        assertEquals("{\"code\":0}", call(method, data, callback));
        String marker = "var f=window[\"" + callback + "\"]";
        AppScenario.waitFor("the answer to " + method, () -> String.valueOf(web.getLastEvaluatedJavascript()).contains(marker));
        String js = web.getLastEvaluatedJavascript();
        String value = js.substring(js.indexOf(";f(", js.indexOf(marker)) + 3, js.lastIndexOf(");}})()"));
        return (String) JSON.parse(value);
    }

    /** The last native call into the page: window._handleMessageFromNative({method, ...}). */
    public JSONObject lastNativeCall() {
        String js = String.valueOf(web.getLastEvaluatedJavascript());
        String prefix = "window._handleMessageFromNative(";
        return js.startsWith(prefix) ? JSON.parseObject(js.substring(prefix.length(), js.length() - 1)) : null;
    }

    /** The page's source as the server serves it at url. */
    public static String source(String url) throws IOException {
        try (InputStream input = new URL(url).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = input.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
