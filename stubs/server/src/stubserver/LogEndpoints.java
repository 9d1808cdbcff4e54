/*
 * Stand-in for the app's backend server: the event-log store that the statistics library uploads
 * to (through the log SDK stand-in): POST /log/post?project=&logstore= {"logs":[{time, contents}]}.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class LogEndpoints implements Endpoints {
    /** Logs received, by logstore. */
    static final Map<String, List<JSONObject>> STORES = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.onRaw("/log/post", (ex, q) -> {
            JSONArray logs = null;
            try {
                JSONObject body = JSON.parseObject(new String(StubServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                logs = body == null ? null : body.getJSONArray("logs");
            } catch (RuntimeException ignored) {
                // not JSON: refused below
            }
            String store = q.get("logstore");
            if (logs == null || store == null || store.isEmpty()) {
                StubServer.send(ex, 400, "text/plain", "bad log group".getBytes(StandardCharsets.UTF_8));
                return;
            }
            List<JSONObject> list = STORES.computeIfAbsent(store, k -> new CopyOnWriteArrayList<>());
            for (int i = 0; i < logs.size(); i++) {
                list.add(logs.getJSONObject(i));
            }
            StubServer.send(ex, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        });
    }
}
