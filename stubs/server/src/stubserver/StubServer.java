/*
 * Stand-in for the app's backend server (which cannot be had here): a small working replacement,
 * written from the app's callers. Plain JDK HTTP server on 127.0.0.1 + fastjson.
 * Start by itself: java -cp ... stubserver.StubServer [port]   (prints the port it listens on)
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    /** A non-JSON reply (files, pages). */
    public interface RawHandler {
        void handle(HttpExchange exchange, Map<String, String> query) throws IOException;
    }

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, RawHandler> raw = new ConcurrentHashMap<>();

    private StubServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        for (Endpoints group : Groups.ALL) {
            group.register(this);
        }
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port, new File(System.getProperty("stubserver.data", "stubs/server/data")));
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a JSON endpoint: path without host, e.g. "/user/login/tokenlogin/v1.0". */
    public void on(String path, Handler handler) {
        if (handlers.putIfAbsent(path, handler) != null) throw new IllegalStateException("already registered: " + path);
    }

    /** Registers a raw endpoint for every path that starts with the prefix. */
    public void onRaw(String prefix, RawHandler handler) {
        raw.put(prefix, handler);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        // a relative file path joined to the files base ("/files/" + "/content/...") arrives with "//"
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        try {
            for (Map.Entry<String, RawHandler> e : raw.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    e.getValue().handle(ex, query);
                    return;
                }
            }
            Handler h = handlers.get(path);
            String reply;
            int code;
            if (h == null) {
                send(ex, 404, "text/plain", ("no such endpoint " + path).getBytes(StandardCharsets.UTF_8));
                log(ex, path, 404);
                return;
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            try {
                JSONObject params = Protocol.open(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                params.putAll(query);
                Object body;
                synchronized (store) {
                    body = h.handle(new ApiRequest(ex.getRequestMethod(), path, headers, params, store));
                }
                code = Protocol.SUCCESS;
                reply = Protocol.reply(code, "成功", body);
            } catch (ApiException e) {
                code = e.code;
                reply = Protocol.reply(code, e.getMessage(), e.body);
            }
            log(ex, path, code);
            send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void log(HttpExchange ex, String path, int code) {
        if (Boolean.getBoolean("stubserver.verbose")) {
            System.err.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + code);
        }
    }

    public static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
                // a malformed pair is skipped
            }
        }
        return q;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.port());
    }
}
