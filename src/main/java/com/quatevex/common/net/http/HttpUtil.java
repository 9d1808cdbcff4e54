/*
 * Runs requests through HttpConnect, either asynchronously or synchronously, and converts each
 * HttpResult into a BaseNet with parseResult. requestWithHandler parses the result, then posts
 * delivery to a caller-supplied Handler and honours listener cancellation. request parses and
 * calls the listener immediately, with no thread hop. parseResult lets the listener build the
 * BaseNet from the response through onLoadFinish, maps ResultException codes, and closes the
 * response. Delivery reports code 7 for a null result and code 5 for exceptions.
 */
package com.quatevex.common.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.request.IHttpTaskListener;
import com.quatevex.common.utils.NetLog;

import okhttp3.Response;

public class HttpUtil {


    /**
     * 请求，结果在handler做处理
     */
    public static void requestWithHandler(final Context context, final HttpParam param, final Handler callbackHandler, final IHttpTaskListener listener) {
        // Flow: onCallStart forwards to listener.onTaskStart, then onGetHttpResult parses on the
        // thread HttpConnect calls it from, and only the final listener callback runs on
        // callbackHandler.
        HttpConnect connect = new HttpConnect(context.getApplicationContext());
        connect.executeAsync(param, new HttpConnect.HttpConnectListener() {

            // Written in onGetHttpResult before the post and read inside the posted Runnable, so
            // it must be set before posting.
            private BaseNet result = null;

            @Override
            public void onCallStart()   {
                NetLog.info("HttpUtil", "request() UI onCallStart() url=" + param.getUrl());
                if (listener != null) {
                    listener.onTaskStart(param);
                }
            }

            @Override
            public void onGetHttpResult(final HttpResult httpResult) {
                // With no listener, or a cancelled one, the response is closed without parsing; a
                // null response makes close throw, and that is caught and logged.
                if (listener == null || listener.hasCanceled()) {
                    try {
                        NetLog.warn("HttpUtil", "response.close()");
                        httpResult.getResponse().close();
                    } catch (Throwable th) {
                        NetLog.warn("HttpUtil", "response.close() exception");
                        th.printStackTrace();
                    }
                    return;
                }
                result = parseResult(httpResult, listener);

                // With a null callbackHandler the parsed result is dropped and no callback fires;
                // parseResult has already closed the response.
                if (callbackHandler != null && listener != null) {
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is checked again on the handler thread, because the
                            // listener may have been cancelled after parsing.
                            if (listener != null && !listener.hasCanceled()) {
                                try {
                                    if (result == null) {
                                        listener.onTaskError(new NetError<>(7, "数据为空"));
                                    } else if (result.isSuccess()) {
                                        listener.onTaskSucc(result);
                                    } else {
                                        NetLog.warn("HttpUtil", "onTaskError url=" + param.getUrl() + ",code=" + result.getCode() + "," + result.getSign());
                                        // showErrorToast shows something only for code 503 on the
                                        // main looper, so other codes just reach onTaskError.
                                        showErrorToast(context, result.getCode() + "", result.getMessage());
                                        listener.onTaskError(new NetError<>(result.getCode(), result.getMessage(), result.getSign(), result.getBody()));
                                    }
                                } catch (Exception e) {
                                    // An exception thrown by a listener callback is reported as
                                    // code 5 with the exception's message.
                                    e.printStackTrace();
                                    listener.onTaskError(new NetError<>(5, e.getMessage()));
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 请求url,结果在子线程做处理
     */
    public static void request(final Context context, final HttpParam param, final IHttpTaskListener listener) {
        // Unlike requestWithHandler, cancellation is not checked and there is no handler, so the
        // listener runs on whichever thread HttpConnect calls onGetHttpResult from.
        HttpConnect connect = new HttpConnect(context);
        connect.executeAsync(param, new HttpConnect.HttpConnectListener() {
            private BaseNet result = null;

            @Override
            public void onCallStart() {
                NetLog.info("HttpUtil", "request() onCallStart() url=" + param.getUrl());
                if (listener != null) {
                    listener.onTaskStart(param);
                }
            }

            @Override
            public void onGetHttpResult(HttpResult httpResult) {
                if (listener == null) {
                    try {
                        NetLog.warn("HttpUtil", "response.close()");
                        httpResult.getResponse().close();
                    } catch (Throwable th) {
                        NetLog.warn("HttpUtil", "response.close() exception");
                        th.printStackTrace();
                    }
                    return;
                }
                // The timing covers parsing plus the listener callbacks; a total of, say, 1500 ms
                // exceeds 1000 and logs an OVERTIME warning with the URL.
                long startTime = System.currentTimeMillis();
                result = parseResult(httpResult, listener);
                if (result == null) {
                    listener.onTaskError(new NetError<>(7));
                } else if (result.isSuccess()) {
                    listener.onTaskSucc(result);
                } else {
                    listener.onTaskError(new NetError<>(result.getCode(), result.getMessage(), result.getSign(), result.getBody()));
                }
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1000) {
                    NetLog.warn("HttpUtil", "OVERTIME duration =" + duration + ", url = " + param.getUrl());
                }
            }
        });
    }


    /**
     * Performs no network or URL checks; those are done by HttpManager.requestNetSync.
     */
    public static HttpResult requestSync(final Context context, final HttpParam param) {
        return new HttpConnect(context.getApplicationContext()).execute(param);
    }

    /**
     * Returns null when there is no exception but the listener or the response is null; callers
     * turn that into code 7. onLoadFinish must finish reading the body before returning, because
     * the response is closed in finally.
     */
    private static BaseNet parseResult(HttpResult httpResult, IHttpTaskListener listener) {
        BaseNet netResult = null;
        Response response = null;
        try {
            if (httpResult.getException() == null) {
                response = httpResult.getResponse();
                if (listener != null && response != null) {
                    netResult = listener.onLoadFinish(httpResult.getResponse());
                }
            } else {
                netResult = new BaseNet<>();
                netResult.setCode(httpResult.getException().code);

                // The same 1 to 19 rule as in HttpManager: the exception text goes into sign and
                // the message becomes the fixed connection text; other codes use the exception
                // text as the message.
                if (httpResult.getException().code > 0
                        && httpResult.getException().code < 20) {
                    netResult.setSign(httpResult.getException().getMessage());
                    netResult.setMessage("网络连接异常");
                } else {
                    netResult.setMessage(httpResult.getException().getMessage());
                }

                NetLog.error("http result：", "result exception = "
                        + httpResult.getException().getMessage() + ",exceptionCode = " + httpResult.getException().code);
                response = httpResult.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
            netResult = new BaseNet<>();
            netResult.setCode(5);
            netResult.setSign("数据解析异常!" + e.getMessage());
            netResult.setMessage("数据解析异常!");
            NetLog.error("http result：", "result exception数据解析异常!");
        } finally {
            // A null response makes close throw, and that is swallowed. The return inside finally
            // hands back netResult in every path.
            try {
                response.close();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return netResult;
        }
    }

    private static void showErrorToast(Context context, String code, String message) {
        try {
            // All three conditions must hold: the call is on the main thread, the code is the
            // string "503", and there is a non-empty message. Any failure is logged, never thrown.
            if (Looper.getMainLooper() == Looper.myLooper() && "503".equals(code) && !TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                Log.e("test", "access user myself showProtocolInterception .....");
            }
        } catch (Exception e) {
            Log.e("test", "showProtocolInterception fail");
        }
    }


}
