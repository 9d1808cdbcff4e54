/*
 * Entry points that check for an available network and a URL starting with "http" before handing a
 * request to HttpUtil. requestOnUiThread delivers callbacks through Core's message handler,
 * requestNet uses listener callbacks directly, and requestNetSync returns the raw HttpResult.
 * requestBaseNetSync builds on requestNetSync: it reads the body, decodes it when the
 * Customize-Encoding header is true, and parses it into a BaseNet of the given data class. Failed
 * checks surface as a code 4 NetError through notifyDisconnected. requestNetByKey reads an asset
 * file named by the key on the thread pool instead of the network, parses it through the listener,
 * and posts the outcome to the message handler.
 */
package com.quatevex.common.net.http;

import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.request.AbstractHttpTaskListener;
import com.quatevex.common.request.IHttpTaskListener;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.NetLog;

import okhttp3.Response;

public class HttpManager {


    /**
     * The disconnect error is posted to Core's message handler, so it arrives on the same handler
     * that HttpUtil.requestWithHandler uses for normal results. Any exception during setup,
     * including one from a null param, is printed and swallowed, and then the listener gets no
     * callback.
     */
    public static void requestOnUiThread(final HttpParam param, final IHttpTaskListener listener) {
        try {
            LogUtil.debug("HttpManager", "requestCallOnUiThread() url=" + param.getUrl());
            LogUtil.debug("LoginBean", param.getUrl());

            if (!DeviceUtil.isNetworkAvailable(Core.getContext())
                    || TextUtils.isEmpty(param.getUrl())
                    || !param.getUrl().startsWith("http")) {
                Core.getMessageHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDisconnected(listener);
                    }
                });
                return;
            }

            HttpUtil.requestWithHandler(Core.getContext(), param, Core.getMessageHandler(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike requestOnUiThread, a failed check notifies the listener synchronously on the caller's
     * thread, and exceptions are not caught here.
     */
    public static void requestNet(HttpParam param, AbstractHttpTaskListener listener) {
        LogUtil.debug("HttpManager", "requestNet() url=" + param.getUrl());
        LogUtil.debug("LoginBean", param.getUrl());
        if (!DeviceUtil.isNetworkAvailable(Core.getContext())
                || TextUtils.isEmpty(param.getUrl())
                || !param.getUrl().startsWith("http")) {
            notifyDisconnected(listener);
            return;
        }
        HttpUtil.request(Core.getContext(), param, listener);
    }


    /**
     * Returns null when the network is unavailable or the URL is empty or not http-prefixed, so
     * callers must handle a null result.
     */
    public static HttpResult requestNetSync(HttpParam param) {

        LogUtil.debug("HttpManager", "requestNetSync() url=" + param.getUrl());
        LogUtil.debug("LoginBean", param.getUrl());
        if (!DeviceUtil.isNetworkAvailable(Core.getContext())
                || TextUtils.isEmpty(param.getUrl())
                || !param.getUrl().startsWith("http")) {
            return null;
        }
        return HttpUtil.requestSync(Core.getContext(), param);
    }


    public static <T> BaseNet<T> requestBaseNetSync(HttpParam param, Class<T> dataClass) {
        NetLog.error("HttpManager", "requestBaseNetSync start ");
        HttpResult result = requestNetSync(param);
        Response response = null;
        BaseNet netResult = null;
        try {
            // A null result from requestNetSync throws here and ends in the catch below, so the
            // caller sees code 5.
            if (result.getException() == null) {
                response = result.getResponse();
                if (response != null) {
                    String customizeEncoding = response.header("Customize-Encoding");
                    // Boolean.parseBoolean is true only for "true" in any case; a missing header
                    // gives null and therefore false, so the plain parse path is taken.
                    boolean isCustomized = Boolean.parseBoolean(customizeEncoding);
                    // The body can be read only once, so the decoded or raw string is the only
                    // copy the parsers get.
                    String body = response.body().string();
                    if (isCustomized) {
                        body = DataParserUtil.decode(body);
                        netResult = DataParserUtil.parse(body, true, new TypeBodyParseListener(dataClass));
                    } else {
                        netResult = DataParserUtil.parse(body, new TypeBodyParseListener(dataClass));
                    }
                } else {
                    throw new IllegalStateException("empty response");
                }
            } else {
                netResult = new BaseNet<>();
                netResult.setCode(result.getException().code);

                // Codes 1 to 19 count as connection errors: the exception text goes into sign and
                // a fixed connection message into message. For example, code 3 keeps the text in
                // sign, while code 0 or 25 puts the text straight into message.
                if (result.getException().code > 0
                        && result.getException().code < 20) {
                    netResult.setSign(result.getException().getMessage());
                    netResult.setMessage("网络连接异常");
                } else {
                    netResult.setMessage(result.getException().getMessage());
                }

                NetLog.error("http result：", "result exception = "
                        + result.getException().getMessage() + ",exceptionCode = " + result.getException().code);
                // The response is kept even on error so the finally block can close it.
                response = result.getResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
            netResult = new BaseNet<>();
            netResult.setCode(5);
            netResult.setSign("数据解析异常!" + e.getMessage());
            netResult.setMessage("数据解析异常!");
            NetLog.error("http result：", "result exception数据解析异常!");
        } finally {
            // If response is still null, close throws and is caught here. Because the finally
            // block returns, netResult is returned even when the try or catch threw a
            // non-Exception throwable.
            try {
                response.close();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return netResult;
        }
    }

    /**
     * A null listener is ignored; otherwise the listener always receives code 4 with the fixed
     * disconnect message.
     */
    private static void notifyDisconnected(IHttpTaskListener listener) {
        if (listener != null) {
            listener.onTaskError(new NetError<>(4, "网络已断开，请稍后重试"));
        }
    }

    /**
     * Only an empty URL is rejected here. There is no network check, and the URL is not otherwise
     * used, because the data comes from the asset file named by key.
     */
    public static void requestNetByKey(final HttpParam param, final String key, final AbstractHttpTaskListener listener) {
        try {
            if (TextUtils.isEmpty(param.getUrl())) {
                notifyDisconnected(listener);
                return;
            }
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String line = FileUtils.readAssetFile(Core.getContext(), key);
                    final BaseNet result = parseResult(line, listener);
                    Core.getMessageHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is checked on the handler thread just before delivery,
                            // so a listener cancelled while the file was being read or parsed gets
                            // no callback.
                            if (listener != null && !listener.hasCanceled()) {
                                try {
                                    if (result == null) {
                                        // A null parse result maps to code 7 with no message.
                                        listener.onTaskError(new NetError<>(7));
                                    } else if (result.isSuccess()) {
                                        listener.onDataReceived(result.getBody());
                                    } else {
                                        listener.onTaskError(new NetError<>(result.getCode(), result.getMessage()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An Exception from listener.parseData, including a null listener, gives a code 5 BaseNet. A
     * throwable that is not an Exception, such as an Error, reaches the outer catch, which returns
     * netResult; that value is still null unless the inner handler had already assigned it.
     */
    private static BaseNet parseResult(String line, AbstractHttpTaskListener listener) {
        BaseNet netResult = null;
        try {
            try {
                return listener.parseData(line);
            } catch (Exception e) {
                e.printStackTrace();
                netResult = new BaseNet<>();
                netResult.setCode(5);
                return netResult;
            }
        } catch (Throwable throwable) {
            return netResult;
        }
    }


}
