// Stand-in for DSBridge (wendu.dsbridge): the JS <-> native message protocol shared by DWebView (X5) and
// DNWebView (android.webkit). Written from the app's callers and the protocol the pages speak, not from the library.
// The wire names below (_dsbridge, _dscbstub, _dsb.*, _handleMessageFromNative) are DSBridge's JS-bridge protocol,
// which pages written for DSBridge speak: the stand-in must use them to talk to such pages.
package wendu.dsbridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered in the page as {@code window._dsbridge}.
 * <ul>
 * <li>JS -> native: {@code _dsbridge.call("ns.method", JSON.stringify({data: value, _dscbstub: "cbName"}))}.
 * The method is looked up in the object added with {@code addJavascriptObject(obj, "ns")} (no prefix = the object
 * added with a null namespace); only methods marked {@code @JavascriptInterface} are reachable. A method
 * {@code (Object data)} is synchronous: its return value comes back at once as {@code {"code":0,"data":ret}}.
 * A method {@code (Object data, CompletionHandler)} is asynchronous: the call returns {@code {"code":0}} and
 * {@code CompletionHandler.complete(v)} later runs {@code window[cbName](v)} in the page and deletes that callback.
 * Unknown methods return {@code {"code":-1}}. {@code data} reaches the method as a String (a JSON object or array
 * as its JSON text), a Number, a Boolean or null.</li>
 * <li>Built-in methods under the namespace {@code _dsb}: {@code dsinit} (page ready: queued native calls are sent),
 * {@code hasNativeMethod} ({name, type: "all"|"syn"|"asyn"} -> boolean), {@code closePage},
 * {@code returnValue} ({id, data, complete}: the page's answer to a native call), {@code disableJavascriptDialogBlock}
 * ({disable}).</li>
 * <li>native -> JS: {@code callHandler(method, args)} runs
 * {@code window._handleMessageFromNative({"method":m, "callbackId":n, "data":"[args as JSON]"})}; calls made before the
 * page sent {@code dsinit} wait in a queue.</li>
 * </ul>
 */
final class JsBridge {

    private static final String TAG = "dsBridge";

    /** What the owning web view does for the bridge. */
    interface Host {
        void evaluateJs(String script);

        void closePage();
    }

    private final Host host;
    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private List<String> pendingCalls = new ArrayList<>();
    private int callId;
    /**
     * Set by the app or by the page ({@code _dsb.disableJavascriptDialogBlock}). This bridge never blocks the page's
     * alert/confirm/prompt: those go to the WebChromeClient the app installs, so the flag is only kept.
     */
    boolean dialogBlockDisabled;

    JsBridge(Host host) {
        this.host = host;
    }

    void addObject(Object object, String namespace) {
        if (object != null) {
            objects.put(namespace == null ? "" : namespace, object);
        }
    }

    /** A new page is loading: it has to send dsinit again before native calls reach it. */
    synchronized void reset() {
        pendingCalls = new ArrayList<>();
    }

    void callHandler(String method, Object[] args) {
        JSONObject message = new JSONObject();
        message.put("method", method);
        synchronized (this) {
            message.put("callbackId", ++callId);
        }
        message.put("data", JSON.toJSONString(args == null ? new Object[0] : args));
        String script = "window._handleMessageFromNative(" + message.toJSONString() + ")";
        synchronized (this) {
            if (pendingCalls != null) {
                pendingCalls.add(script);
                return;
            }
        }
        runJs(script);
    }

    /** Entry point of the page: {@code window._dsbridge.call(method, argsJson)}. */
    @JavascriptInterface
    public String call(String method, String argsJson) {
        String namespace = "";
        String name = method == null ? "" : method;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            namespace = name.substring(0, dot);
            name = name.substring(dot + 1);
        }
        Object data = null;
        String callback = null;
        try {
            JSONObject args = JSON.parseObject(argsJson);
            if (args != null) {
                data = args.get("data");
                if (data instanceof JSON) {
                    // objects and arrays reach the method as their JSON text
                    data = ((JSON) data).toJSONString();
                }
                callback = args.getString("_dscbstub");
            }
        } catch (Exception e) {
            Log.w(TAG, "bad arguments for " + method + ": " + argsJson);
            return answer(-1, null);
        }
        if ("_dsb".equals(namespace)) {
            return innerCall(name, data);
        }
        Object target = objects.get(namespace);
        if (target == null) {
            Log.w(TAG, "no object for namespace '" + namespace + "' (" + method + ")");
            return answer(-1, null);
        }
        try {
            Method async = findMethod(target, name, true);
            if (async != null) {
                async.invoke(target, data, new PageCallback(callback));
                return answer(0, null);
            }
            Method sync = findMethod(target, name, false);
            if (sync != null) {
                return answer(0, sync.invoke(target, data));
            }
        } catch (Exception e) {
            Log.w(TAG, "call " + method + " failed", e);
            return answer(-1, null);
        }
        Log.w(TAG, "no method " + method);
        return answer(-1, null);
    }

    private String innerCall(String name, Object data) {
        JSONObject args = null;
        if (data instanceof String && ((String) data).startsWith("{")) {
            args = JSON.parseObject((String) data);
        }
        switch (name) {
            case "dsinit": {
                List<String> calls;
                synchronized (this) {
                    calls = pendingCalls;
                    pendingCalls = null;
                }
                if (calls != null) {
                    for (String script : calls) {
                        runJs(script);
                    }
                }
                return answer(0, null);
            }
            case "hasNativeMethod": {
                if (args == null) {
                    return answer(0, false);
                }
                String method = args.getString("name");
                String type = args.getString("type");
                String ns = "";
                if (method == null) {
                    return answer(0, false);
                }
                int dot = method.lastIndexOf('.');
                if (dot >= 0) {
                    ns = method.substring(0, dot);
                    method = method.substring(dot + 1);
                }
                Object target = objects.get(ns);
                boolean found = false;
                if (target != null) {
                    boolean async = findMethod(target, method, true) != null;
                    boolean sync = findMethod(target, method, false) != null;
                    if ("asyn".equals(type)) {
                        found = async;
                    } else if ("syn".equals(type)) {
                        found = sync;
                    } else {
                        found = async || sync;
                    }
                }
                return answer(0, found);
            }
            case "closePage":
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        host.closePage();
                    }
                });
                return answer(0, null);
            case "returnValue":
                // The app never waits for the page's answer to callHandler: it is taken and dropped.
                return answer(0, null);
            case "disableJavascriptDialogBlock":
                dialogBlockDisabled = args == null || !args.containsKey("disable") || args.getBooleanValue("disable");
                return answer(0, null);
            default:
                return answer(-1, null);
        }
    }

    private static Method findMethod(Object target, String name, boolean async) {
        for (Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            if (async && types.length == 2 && types[0] == Object.class && types[1] == CompletionHandler.class) {
                return m;
            }
            if (!async && types.length == 1 && types[0] == Object.class) {
                return m;
            }
        }
        return null;
    }

    private static String answer(int code, Object data) {
        JSONObject ret = new JSONObject();
        ret.put("code", code);
        if (data != null) {
            ret.put("data", data);
        }
        return ret.toJSONString();
    }

    private void runJs(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            host.evaluateJs(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    host.evaluateJs(script);
                }
            });
        }
    }

    /** Answers one asynchronous call: runs the page's callback once with the value, then deletes it. */
    private final class PageCallback implements CompletionHandler<Object> {
        private final String callbackName;

        PageCallback(String callbackName) {
            this.callbackName = callbackName;
        }

        @Override
        public void complete(Object retValue) {
            if (callbackName == null || callbackName.isEmpty()) {
                return;
            }
            String name = JSON.toJSONString(callbackName);
            runJs("(function(){var f=window[" + name + "];if(f){delete window[" + name + "];f("
                    + JSON.toJSONString(retValue) + ");}})()");
        }
    }
}
