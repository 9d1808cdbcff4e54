/*
 * Turns an HttpParam into an OkHttp request and sends it on the shared loader's client, either
 * blocking through execute or with a listener through executeAsync. Both paths reset and share the
 * fields result, param, retryCount and startTime, which the async callbacks and handleResponseCode
 * also change. Each run starts with two attempts and an 18-second window: handleResponseCode
 * clears the error on 2xx, allows a retry on 401 and 403 while attempts and time remain, and stops
 * on anything else. Async retries go back through sendAsync until the listener receives the
 * result.
 */
package com.quatevex.common.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Http连接类
 *
 */
public class HttpConnect {

    /** 发起http的次数 */
    private int retryCount;
    /**
     * Start of the 18-second window checked by isTimedOut; reset by each execute or executeAsync
     * call.
     */
    private long startTime;

    private OkHttpLoader loader;

    /**
     * Per-request state shared by the execute paths, the async callbacks and handleResponseCode,
     * so an instance should run one request at a time.
     */
    private HttpResult result;
    private HttpParam param;


    public HttpConnect(Context context) {
        loader = OkHttpLoader.getInstance(context.getApplicationContext());
    }

    public HttpResult execute(HttpParam httpParam) {

        result = new HttpResult();
        param = httpParam;

        Request request;
        try {

            // An empty URL fails with code 5 before any request is built.
            if (TextUtils.isEmpty(param.getUrl())) {
                // 地址为空,直接返回错误
                result.setException(new ResultException(5, "URL不能为空"));
                return result;
            }

            request = buildRequest(httpParam);

        } catch (ResultException e) {
            result.setException(e);
            return result;
        }

        // Two attempts: each loop pass and the 401/403 branch of handleResponseCode both decrement
        // this counter.
        retryCount = 2;
        startTime = System.currentTimeMillis();
        // 发送请求，解析数据
        while (retryCount > 0) {
            try {

                result.setResponse(loader.executeCall(request));

                handleResponseCode();


            } catch (EOFException e) {
                // Before 18 s the loop tries again while attempts remain; the last attempt records the exception.
                if (isTimedOut(startTime) || retryCount <= 1) {
                    result.setException(new ResultException(6, "网络连接异常"));
                    retryCount = 0;
                }
            } catch (SocketTimeoutException e) {
                // Same rule as the EOF case: retry silently while time and attempts remain.
                if (isTimedOut(startTime) || retryCount <= 1) {
                    result.setException(new ResultException(6, "网络超时"));
                    retryCount = 0;
                }
            } catch (SSLException e) {
                if (isTimedOut(startTime) || retryCount <= 1) {
                    result.setException(new ResultException(6, "网络连接异常"));
                    retryCount = 0;
                }
            } catch (Exception e) {
                // Any other exception ends the loop at once with code 5.
                e.printStackTrace();
                result.setException(new ResultException(5, "网络连接异常"));
                retryCount = 0;
            }
            // Trace for a 401 on the first attempt within 18 s: handleResponseCode drops 2 to 1,
            // this step drops it to 0, and the loop ends with the 401 error recorded.
            retryCount--;
        }
        return result;
    }

    public void executeAsync(HttpParam httpParam, final HttpConnectListener listener) {

        result = new HttpResult();
        param = httpParam;

        Request request;
        try {

            if (TextUtils.isEmpty(param.getUrl())) {
                // The async path reports an empty URL with code 2, unlike the code 5 used by
                // execute.
                result.setException(new ResultException(2, "网络连接异常"));
                listener.onGetHttpResult(result);
                return;
            }

            request = buildRequest(httpParam);

        } catch (ResultException e) {
            e.printStackTrace();
            // Build failures are wrapped again with code 2, keeping the original message.
            result.setException(new ResultException(2, e.getMessage()));
            listener.onGetHttpResult(result);
            return;
        }

        retryCount = 2;
        startTime = System.currentTimeMillis();

        sendAsync(request, listener);
    }

    /**
     * <p>发送异步请求，若有异常则进行重试机制</p>
     *
     * @param request
     * @param listener
     */
    private void sendAsync(final Request request, final HttpConnectListener listener) {

        try {
            // Exceptions thrown while enqueueing reach the listener with code 3 and no retry.
            enqueueRequest(request, listener);
        } catch (Exception e) {
            e.printStackTrace();
            result.setException(new ResultException(3, "网络连接异常" + e.getMessage()));
            retryCount = 0;
            listener.onGetHttpResult(result);
        }
    }

    private void enqueueRequest(final Request request, final HttpConnectListener listener) throws Exception {

        loader.enqueue(request, new OkHttpLoader.OkCallBack() {

            @Override
            public void onCallStart(Call call) {
                if (listener == null) {
                    return;
                }
                listener.onCallStart();
            }

            @Override
            public void onFailure(Call call, IOException e) {

                e.printStackTrace();

                if (listener == null) {
                    return;
                }

                // EOF, timeout and SSL failures within 18 s leave retryCount unchanged, so the
                // request is sent again after each such failure until the window closes; the
                // attempt counter does not limit them.
                if (e instanceof EOFException) {
                    if (isTimedOut(startTime)) {
                        result.setException(new ResultException(3, "网络读取异常" + e.getMessage()));
                        retryCount = 0;
                    }

                } else if (e instanceof SocketTimeoutException) {
                    if (isTimedOut(startTime)) {
                        result.setException(new ResultException(6, "网络超时" + e.getMessage()));
                        retryCount = 0;
                    }
                } else if (e instanceof SSLException) {
                    if (isTimedOut(startTime)) {
                        result.setException(new ResultException(3, "SSL校验未通过" + e.getMessage()));
                        retryCount = 0;
                    }
                } else {
                    result.setException(new ResultException(3, "网络连接异常" + e.getMessage()));
                    retryCount = 0;
                }

                if (retryCount > 0) {
                    // 递归发送请求
                    sendAsync(request, listener);
                } else {
                    listener.onGetHttpResult(result);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (listener == null) {
                    return;
                }

                result.setResponse(response);

                LogUtil.d("dev", "dev sendRequest() onResponse() url=" + param.getUrl() + ",data=" + response.code());

                handleResponseCode();

                // Only a 401 or 403 within 18 s leaves retryCount above zero here: the first drops
                // 2 to 1 and triggers a resend, and a second drops it to 0, so the error is
                // delivered.
                if (retryCount > 0) {
                    // The discarded response is closed before resending so its connection is
                    // released.
                    response.close();
                    // 递归发送请求
                    sendAsync(request, listener);
                } else {
                    listener.onGetHttpResult(result);
                }
            }
        });
    }

    private void handleResponseCode() {

        // Any 2xx clears an error left by an earlier attempt and ends retrying.
        if (result.getResponse().code() >= 200
                && result.getResponse().code() <= 299) {
            result.setException(null);
            retryCount = 0;
        } else if (result.getResponse().code() == 401 || result.getResponse().code() == 403) {
            // 请求被拒绝
            result.setException(new ResultException(3, "服务器拒绝访问"
                    + " responseCode=" + result.getResponse().code()));
            if (isTimedOut(startTime)) {
                retryCount = 0;
            } else {
                retryCount--;
            }
        } else {
            // All other codes, including 5xx, end retrying immediately with code 3.
            result.setException(new ResultException(3, "连接异常"
                    + " responseCode=" + result.getResponse().code()));
            retryCount = 0;
        }
    }

    private Request buildRequest(HttpParam param) throws ResultException {

        String url = param.getUrl();
        Request.Builder builder = new Request.Builder();

        try {
            if (TextUtils.isEmpty(url)) {
                // 地址为空,直接返回错误
                return builder.build();
            }

            builder.url(url);

            // builder.header replaces any earlier value of the same name; the TreeMap supplies
            // headers in key order.
            for (Map.Entry<String, String> e : param.getHeaders().entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }

        } catch (Exception e) {
            // Errors from setting the URL or headers, such as a malformed URL, are only printed,
            // and building continues.
            e.printStackTrace();
        }

        // The body comes from buildJSON and is also stored on param for later reads.
        param.setRequestBody(param.buildJSON());
        MediaType mediaType = param.getRequestType();

        if (mediaType != null || param.getMethod() == 1) {

            // 设置输入参数
            if (param.getMethod() == 0) {
                builder.get();
            } else {

                RequestBody body;

                // Media type code 1 sends the body as explicit UTF-8 bytes; otherwise OkHttp
                // encodes the string with the media type's charset, or UTF-8 when it names none.
                if (param.getRequestMediaType() == 1) {
                    try {
                        body = RequestBody.create(mediaType, param.getRequestBody().getBytes("UTF-8"));
                    } catch (Exception e) {
                        throw new ResultException(2, "请求参数无法转换UTF-8");
                    }
                } else {
                    body = RequestBody.create(mediaType, param.getRequestBody());
                }
                builder.post(body);
            }
        }

        return builder.build();
    }

    private boolean isTimedOut(long startTime) {
        // True once more than 18000 ms have passed since startTime.
        return System.currentTimeMillis() - startTime > 18000.0;
    }

    public interface HttpConnectListener {

        void onCallStart();

        void onGetHttpResult(HttpResult result);
    }
}
