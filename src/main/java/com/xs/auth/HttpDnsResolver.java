/*
 * Resolves a usable server address in stages. It fetches an entry-config document from
 * DEFAULT_DOMAINS in turn and takes its wss list as the candidates. For each candidate, it asks
 * the HTTP-DNS server at mDnsServer for the host's IP and then health-checks the candidate over
 * HTTPS. Network work runs one task at a time on a single-thread executor, and results that need
 * parsing or checking reach a main-looper Handler as messages. hasCachedIp always returns false,
 * so resolve always fetches the config. The listener may be called from the executor thread as
 * well as from the main thread.
 */
package com.xs.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.core.HttpDnsListener;
import com.core.ResponseCallback;
import com.core.storage.DeviceStore;
import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.xs.util.Logger;
import com.xs.util.UrlsEntityParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通过dns请求IP配置地址
 */

public class HttpDnsResolver {

    private static final String TAG = "HttpDns";
    private static final boolean DEBUG = false;

    /**
     * Hosts tried in order for the entry config. They are also the initial candidate list until a
     * wss list replaces it.
     */
    public static final String[] DEFAULT_DOMAINS = {
            "main.host.example", "node-01.host.example", "node-02.host.example", "node-03.host.example",
            "203.0.113.10", "203.0.113.20"
    };
    private static final String[] DOMAINS_WITH_TRIAL = {
            "main.host.example", "node-01.host.example", "node-02.host.example", "node-03.host.example",
            "203.0.113.10", "203.0.113.20", "test.host.example"
    };

    /**
     * Handler codes: MSG_IP_SUCCESS carries an IP to be health-checked, and MSG_IP_FROM_CACHE
     * carries an entry-config body, either freshly fetched or empty after a failed fetch.
     */
    private static final int MSG_IP_SUCCESS = 10000;
    private static final int MSG_IP_FROM_CACHE = 10001;
    /*阿里DNS服务器地址*/
    private final String mDnsServer = "203.107.1.1";
    private Context mContext;
    private HttpDnsListener mListener;
    /**
     * A single thread, so a request submitted from inside a callback runs only after the current
     * task ends.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private String mAppKey;
    private String mAppId;
    /**
     * Cursor into mUrlList for the next candidate. checkNextHealthy wraps it to 0 after the last
     * entry.
     */
    private int mUrlIndex;
    /**
     * Counts failed health checks since the last reset, starting from the default 0. Once it
     * reaches the list size, verifyHealth reports failure instead of trying again.
     */
    private int mDomainIndex;
    /**
     * Health URL of the candidate currently being resolved. checkNextHealthy writes it and
     * verifyHealth reads it later; volatile makes the latest write visible across threads.
     */
    private volatile String mCheckingUrl;
    /**
     * Holds DEFAULT_DOMAINS until parseUrlsResponse replaces it with the wss list.
     */
    private ArrayList<String> mUrlList = new ArrayList<String>();
    private Handler mHandler;

    /**
     * The Handler is bound to the main looper explicitly, so construction does not depend on the
     * calling thread having a looper.
     */
    public HttpDnsResolver(Context context, String appId, String appKey) {
        mContext = context;
        mAppKey = appKey;
        mAppId = appId;
        mUrlIndex = 0;

        addDefaultUrls();

        initStorage(context, appKey);
        initHandler();
    }

    public void setListener(HttpDnsListener listener) {
        mListener = listener;
    }

    /**
     * Starts one candidate: builds its health URL, records it in mCheckingUrl, dispatches the DNS
     * lookup and advances the cursor. With two entries, successive calls use indices 0, 1, 0 and
     * so on. The lookup result arrives later as MSG_IP_SUCCESS.
     */
    public void checkNextHealthy() {
        if (mUrlList != null && mUrlList.size() > 0) {
            String nextUrl = currentHealthUrl();
            mCheckingUrl = nextUrl;

            requestIpFromDns(nextUrl); // 请求alidns获取目标服务器地址

            mUrlIndex++;
            if (mUrlIndex >= mUrlList.size()) {
                mUrlIndex = 0;
            }
        }
    }

    /**
     * hasCachedIp is fixed at false, so the stored entry config is never read here and every call
     * fetches anew.
     */
    public void resolve() {
        if (hasCachedIp()) {
            sendMessage(MSG_IP_FROM_CACHE, DeviceStore.getInstance(mContext).getEntryConfig());
        } else {
            fetchEntryConfig();
        }
    }

    private void addDefaultUrls() {
        Collections.addAll(mUrlList, DEFAULT_DOMAINS);
    }

    private void initHandler() {
        // Both messages are handled on the main thread, and the network calls they trigger go back
        // to the executor.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_IP_SUCCESS:
                        /*httpDns有返回，现在判断域名是否OK */
                        verifyHealth((String) msg.obj);
                        break;
                    case MSG_IP_FROM_CACHE:
                        parseUrlsResponse((String) msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Checks the candidate by fetching mCheckingUrl, the host-name health URL, not the IP. url is
     * the resolved IP, and it is what gets reported on success. Only a body of exactly "OK" counts
     * as healthy.
     */
    private void verifyHealth(final String url) {
        sendRequest(mCheckingUrl, new ResponseCallback() {
            @Override
            public void responseSuccess(String resp) {
                Logger.info(TAG, "OkReqeust responseSuccess");
                if ("OK".equals(resp) &&!TextUtils.isEmpty(url)) {
                    if (mListener != null) {
                        mListener.httpDNSDataSuccess(url);
                    }
                } else {
                    responseFail();
                }
            }

            @Override
            public void responseFail() {
                Logger.info(TAG, "OkReqeust responseFail");
                // Allows one more check than there are entries. With two entries, failures raise
                // the counter to 1 and then 2 while indices 1 and 0 are checked; the third failure
                // sees 2 >= 2 and reports failure.
                if (mDomainIndex >= mUrlList.size()) {
                    mDomainIndex = 0;
                    notifyFail();
                } else {
                    mDomainIndex++;
                    checkNextHealthy();
                }
            }
        });
    }

    /**
     * Installs a non-empty wss list as the candidate list and starts checking from its first
     * entry. An empty body, a parse failure, missing endpoints or an empty list each end in
     * notifyFail.
     */
    private void parseUrlsResponse(String content) {
        if (!TextUtils.isEmpty(content)) {
            Logger.info(TAG, "HANDLE_GET_NEW_URLS: " + content);

            BasicUrlsEntity basicBean = UrlsEntityParser.parse(content);
            if (basicBean != null) {
                GingerEndpointsEntity endpoints = basicBean.getGingerEndpoints();
                if (endpoints != null) {
                    ArrayList<String> wss =endpoints.getWss();
                    if (wss != null && wss.size() > 0) {
                        mUrlIndex = 0;
                        mUrlList = wss;
                        checkNextHealthy();
                    } else {
                        notifyFail();
                    }
                } else {
                    notifyFail();
                }
            } else {
                notifyFail();
            }
        } else {
            notifyFail();
        }
    }

    private String currentHealthUrl() {
        String nextHealthUrl = "";

        if (mUrlList != null && mUrlList.size() > 0) {
            if (mUrlIndex < mUrlList.size()) {
                nextHealthUrl = String.format("https://%s/healthy_check", mUrlList.get(mUrlIndex));
            }
        }

        return nextHealthUrl;
    }

    /**
     * The string travels as msg.obj and is cast back to String in handleMessage.
     */
    private void sendMessage(int what, String message) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = message;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 初始化存储
     *
     * @param context 上下文
     * @param appKey  应用Key
     */
    @SuppressWarnings("unused")
    private void initStorage(Context context, String appKey) {
    }

    /**
     * 判断是否有缓存IP
     *
     * @return 是否有缓存IP
     */
    @SuppressWarnings("unused")
    private boolean hasCachedIp() {
        return false;
    }

    /**
     * A successful body is stored in DeviceStore and then parsed. A failure sends an empty body,
     * which parseUrlsResponse turns into notifyFail. Both paths go through the Handler, so parsing
     * happens on the main thread.
     */
    private void fetchEntryConfig() {
        requestEntryConfig(0, DEFAULT_DOMAINS, new ResponseCallback() {
            @Override
            public void responseSuccess(String content) {
                // cache
                DeviceStore.getInstance(mContext).saveEntryConfig(content);
                sendMessage(MSG_IP_FROM_CACHE, content);
            }

            @Override
            public void responseFail() {
                sendMessage(MSG_IP_FROM_CACHE, "");
            }
        });
    }

    /**
     * Tries urls[i] and moves to i+1 on any failure. After the last host, the caller's
     * responseFail runs once. The array holders let the callbacks increment the index, because
     * captured locals must be effectively final.
     */
    private void requestEntryConfig(final int i, final String[] urls, final ResponseCallback callback) {
        Log.w(TAG, "recursion i:" + i + " urls: " + Arrays.toString(urls));
        final int[] index = {i};
        final String[] response = {""};

        if (index[0] >= urls.length) {
            if (callback != null) {
                callback.responseFail();
            }
            return;
        }
        try {
            // urls[i] is the same as urls[index[0]] here, because the index has not yet changed.
            String url = "https://" + urls[i] + "/entry_param_config?application_id=" + mAppId + "&client_type=app";

            sendRequest(url, new ResponseCallback() {
                @Override
                public void responseSuccess(String content) {
                    response[0] = content;
                    if (callback != null) {
                        callback.responseSuccess(content);
                    }
                }

                @Override
                public void responseFail() {
                    // The next attempt is submitted from the executor thread, so with a single
                    // thread it starts after this task ends.
                    index[0] += 1;
                    requestEntryConfig(index[0], urls, callback);
                }
            });
        } catch (Exception e) {
            index[0] += 1;
            requestEntryConfig(index[0], urls, callback);
        }
    }

    /**
     * Calls the listener on whichever thread gets here, with no guard, so repeated failures are
     * each reported.
     */
    private void notifyFail() {
        if (mListener != null) {
            mListener.httpDNSDataFail();
        }
    }

    /**
     * 请求IP
     */
    @SuppressWarnings("unused")
    private void requestIpFromDns(final String originalUrl) {
        // Extracts the host from originalUrl and asks mDnsServer for its addresses, with
        // ten-second limits. Only the first IP is forwarded, as MSG_IP_SUCCESS. Every failure here
        // ends with notifyFail rather than trying another candidate; that includes a malformed
        // URL, a non-200 status and an empty answer.
        Logger.debug(TAG, "httpDnsReqeust originalUrl: " + originalUrl);

        mExecutor.execute(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(originalUrl);
                    String queryUrl = "http://" + mDnsServer + "/" + mAppKey + "/d?host=" + url.getHost();

                    URL serverUrl = new URL(queryUrl);
                    conn = (HttpURLConnection) serverUrl.openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);

                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        StringBuilder sbJson = new StringBuilder();
                        String line = "";
                        try {
                            while ((line = reader.readLine()) != null) {
                                sbJson.append(line);
                            }
                        } finally {
                            reader.close();
                        }
                        // A body that is not a JSON object, or that has no "ips" array, throws and
                        // is reported as a failure through the catch.
                        JSONObject jsonObject = new JSONObject(sbJson.toString());

                        /*{"ips":["203.0.113.10"], ...}*/
                        JSONArray ips = jsonObject.getJSONArray("ips");
                        if (ips != null) {
                            if (ips.length() == 0) {
                                notifyFail(); /*HTTP DNS数据获取成功但内容为空，直接退出查询*/
                            } else {
                                /*httpDns数据获取成功，只取第一个ip*/
                                String ip = ips.getString(0);
                                Log.d(TAG, "httpDns ip: " + ip);
                                sendMessage(MSG_IP_SUCCESS, ip);
                            }
                        }else {
                            notifyFail();
                        }
                    } else {
                        notifyFail();
                    }
                } catch (Exception e) {
                    notifyFail();
                } finally {
                    // The connection is released on every path, including failures.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 请求Url
     *
     * @param url      地址
     * @param callback 回调
     */
    private void sendRequest(String url, final ResponseCallback callback) {
        // An empty URL is reported as a failure, and the callback is never called.
        if (TextUtils.isEmpty(url)) {
            notifyFail();
            return;
        }

        // "https" is tested first, because every https URL also contains "http".
        if (url.contains("https")) {
            httpsGet(url, callback);
        } else if (url.contains("http")) {
            httpGet(url, callback);
        } else {
            notifyFail();
        }
    }

    /**
     * Runs a GET on the executor. Any Throwable, including an HTTP error status raised by
     * getInputStream, becomes responseFail, and the connection is disconnected in finally.
     */
    private void httpGet(final String url, final ResponseCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL requestUrl = new URL(url);
                    urlConnection = (HttpURLConnection) requestUrl.openConnection();
                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(1000);

                    DataInputStream in = new DataInputStream(urlConnection.getInputStream());

                    byte[] buffer = new byte[1024 * 4];
                    StringBuilder bufferResponse = new StringBuilder();
                    int len;

                    try {
                        while ((len = in.read(buffer)) != -1) {
                            // Each 4 KB chunk is decoded separately with the platform default
                            // charset.
                            bufferResponse.append(new String(buffer, 0, len));
                        }
                    } finally {
                        in.close();
                    }

                    Logger.info(TAG, "Response: " + bufferResponse.toString());

                    if (callback != null) {
                        callback.responseSuccess(bufferResponse.toString());
                    }
                } catch (Throwable th) {
                    Log.w(TAG, "normal request failed.", th);
                    if (callback != null) {
                        callback.responseFail();
                    }
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Same flow as httpGet over HTTPS, with no Host override, so the certificate is checked
     * against the host in the URL.
     */
    private void httpsGet(final String url, final ResponseCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection urlConnection = null;
                try {
                    URL requestUrl = new URL(url);
                    urlConnection = (HttpsURLConnection) requestUrl.openConnection();
                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(1000);

                    Logger.info(TAG, "originalUrl: " + url);

                    DataInputStream in = new DataInputStream(urlConnection.getInputStream());

                    byte[] buffer = new byte[1024 * 4];
                    StringBuilder bufferResponse = new StringBuilder();
                    int len;

                    try {
                        while ((len = in.read(buffer)) != -1) {
                            bufferResponse.append(new String(buffer, 0, len));
                        }
                    } finally {
                        in.close();
                    }

                    Logger.info(TAG, "Response: " + bufferResponse.toString());

                    if (callback != null) {
                        callback.responseSuccess(bufferResponse.toString());
                    }
                } catch (Throwable th) {
                    Log.w(TAG, "normal request failed.", th);
                    if (callback != null) {
                        callback.responseFail();
                    }
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });
    }
}
