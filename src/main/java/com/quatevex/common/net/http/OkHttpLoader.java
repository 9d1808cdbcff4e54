/*
 * Keeps one OkHttpClient per process, built from a cached builder with 30 s connect and read
 * timeouts, an optional SSL socket factory, IPv4-first DNS and an event listener. Async calls are
 * registered by Call hashCode so the listener can forward callStart to the caller's OkCallBack,
 * and each entry is dropped before the response or failure callback runs. Blocking execution,
 * interceptor addition and cancellation all act on the current client.
 */
package com.quatevex.common.net.http;

import android.content.Context;

import com.quatevex.common.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络连接加载
 */
public class OkHttpLoader {

    private static final String TAG = "OkHttpLoader";

    /**
     * Maps a call's hashCode to its caller's callback so the event listener can find it when the
     * call starts.
     */
    private HashMap<Integer, OkCallBack> callbacks;
    private OkHttpClient client;
    private OkHttpClient.Builder cachedBuilder;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built loader.
     */
    private static volatile OkHttpLoader instance;

    private OkHttpLoader(Context context) {
        init(context);
    }

    public static OkHttpLoader getInstance(Context context) {

        // The context is used only when the first instance is created; later arguments are
        // ignored.
        if (instance == null) {
            synchronized (OkHttpLoader.class) {
                if (instance == null) {
                    instance = new OkHttpLoader(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {

        client = createBuilder(context).build();
        callbacks = new HashMap<>();
    }

    private OkHttpClient.Builder createBuilder(Context context) {

        // The builder is cached, so interceptors added through addInterceptor accumulate and
        // every rebuilt client keeps the earlier ones; the context matters only on the first call.
        if (cachedBuilder != null) {
            return cachedBuilder;
        }

        cachedBuilder = new OkHttpClient.Builder();
        cachedBuilder.connectTimeout(
                30000L,
                TimeUnit.MILLISECONDS
        );
        cachedBuilder.readTimeout(
                30000L,
                TimeUnit.MILLISECONDS
        );

        // With no factory from SslHelper, the client keeps OkHttp's default SSL setup.
        SSLSocketFactory factory = SslHelper.getSocketFactory(context);
        if (factory != null) {
            cachedBuilder.sslSocketFactory(factory);
        }
        cachedBuilder.dns(new Ipv4FirstDns());
        cachedBuilder.eventListener(new EventListener() {
            @Override
            public void callStart(Call call) {
                LogUtil.d(TAG, "eventListener() callStart() call.hashCode()= " + call.hashCode());
                OkCallBack startCallback;
                // The map is shared between caller threads and OkHttp's worker threads, hence the
                // lock.
                synchronized (callbacks) {
                    startCallback = callbacks.get(call.hashCode());
                }
                if (startCallback != null) {
                    startCallback.onCallStart(call);
                }
            }

        });
        return cachedBuilder;
    }

    public void enqueue(final Request request, final OkCallBack callback) throws Exception {

        Call call = client.newCall(request);
        LogUtil.d(TAG, "request() call.hashCode()= " + call.hashCode());

        synchronized (callbacks) {
            // Registered before enqueueing so the callStart event can already find the callback.
            callbacks.put(call.hashCode(), callback);
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                synchronized (callbacks) {
                    // Removed before the callback runs, so each entry lives only while its call is
                    // in flight.
                    callbacks.remove(call.hashCode());
                }
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                synchronized (callbacks) {
                    callbacks.remove(call.hashCode());
                }
                callback.onResponse(call, response);
            }
        });
    }

    /**
     * Blocking call that returns the body text, or null for a non-2xx status, a missing body or
     * any exception.
     */
    public String executeForBody(Request request) {

        try {
            Response response = client.newCall(request).execute();

            if (response == null) {
                return null;
            }

            if (!response.isSuccessful()) {
                response.close();
                return null;
            }

            ResponseBody body = response.body();

            if (body == null) {
                return null;
            }


            // string() reads the whole body and closes the response.
            return body.string();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the open Response whatever its status; the caller must close it.
     */
    public Response executeCall(Request request) throws IOException {

        Response response = client.newCall(request).execute();
        return response;
    }

    public interface OkCallBack {

        void onCallStart(Call call);

        void onResponse(Call call, Response response) throws IOException;

        void onFailure(Call call, IOException e);

    }

    /**
     * A null context returns null even when a client exists; otherwise the context is used only if
     * no client has been built.
     */
    public OkHttpClient getClient(Context context) {
        if (context == null) {
            return null;
        }
        if (client == null) {
            init(context);
        }
        return client;
    }

    public void addInterceptor(Context context,Interceptor interceptor) {

        if (context == null || interceptor == null) {
            LogUtil.e(TAG, " -> : addInterceptor(): context == null || interceptor == null");
            return;
        }

        // Builds a new client from the cached builder and replaces the current one, so calls made
        // afterwards use it.
        client = createBuilder(context).addInterceptor(interceptor).build();
    }

    public void cancelAll() {

        if (client == null) {
            return;
        }

        // Cancels every queued and running call on the current client's dispatcher.
        client.dispatcher().cancelAll();
    }
}
