/*
 * Finds a reachable server IP by falling back through several sources: a stored domain/IP pair
 * first, then an entry-config document fetched from each host in DOMAINS in turn, whose wss list
 * is walked one entry at a time. Host-name entries are resolved to IPs through the HTTP-DNS
 * servers in ALI_DNS_IPS. Each candidate IP is health-checked over HTTPS, with the original host
 * name sent as Host and used for the certificate check. Every step runs on a two-thread executor
 * and, on failure, calls the next step from its callback. A ten-second timer and the success path
 * both pass through toggleReturnIp, which decides which of them reaches the listener.
 */
package com.xs.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.core.HttpDnsListener;
import com.core.ResponseCallback;
import com.core.storage.DeviceStore;
import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.xs.util.IpAddressUtils;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class FallbackDnsResolver {
    private static final String TAG = "HttpDns2";
    private static final boolean DEBUG = false;

    /**
     * Delay after which the timer thread from scheduleTimeout calls notifyFail. It bounds a whole
     * resolve pass, not a single request, since each connection has its own one-second limits.
     */
    private static final long TIMEOUT_MS = 1000 * 10;/*http dns请求10秒超时设置*/
    /**
     * Hosts tried in order by nextDomain for the entry config. mDomainIndex indexes this array,
     * and once every host has been tried without a usable result the walk ends in notifyFail.
     */
    private static final String[] DOMAINS = {
            "main.host.example", "node-01.host.example", "node-02.host.example", "node-03.host.example",
            "203.0.113.10", "203.0.113.20"
    };
    /**
     * This class reads only the first entry, which it uses as Host and certificate name when a wss
     * entry is already an IP literal.
     */
    public static final String[] DOMAINS_WITH_TRIAL = {
            "main.host.example", "node-01.host.example", "node-02.host.example", "node-03.host.example",
            "203.0.113.10", "203.0.113.20", "test.host.example"
    };
    /**
     * HTTP-DNS servers tried in order by requestDnsIp for each host-name wss entry. A non-200
     * reply or any exception moves on to the next server, and after the last server the next wss
     * entry is tried.
     */
    private static final String[] ALI_DNS_IPS = {
            "203.107.1.1", "203.107.1.33", "203.107.1.34", "203.107.1.35"
    }; /*ALI DNS服务器静态IP，供DomainName解析IP使用*/
    private static final String IP_SEPARATOR = "_Split_";

    /**
     * Flipped by toggleReturnIp. The listener is called only by a caller whose flip takes the flag
     * from false to true.
     */
    private AtomicBoolean mIsReturnIp;
    private Context mContext;
    private HttpDnsListener mListener;
    private ExecutorService mExecutor;

    private String mAppKey;
    private String mAppId;
    /**
     * Cursor into mWssUrls for the next entry to try. It is reset to 0 when a new list arrives or
     * when a pass over the list ends.
     */
    private int mIpIndex;
    /**
     * Cursor into mDomains for the next entry-config host. nextDomain increments it right after
     * scheduling a fetch, so it already points past the host being fetched.
     */
    private int mDomainIndex;
    private String[] mDomains;
    /**
     * Starts empty, so nextWssUrl falls back to nextDomain until parseEntry installs a non-empty
     * list.
     */
    private ArrayList<String> mWssUrls;

    public FallbackDnsResolver(Context context, String appId, String appKey) {
        mIsReturnIp = new AtomicBoolean(false);
        // Every request from this class, DNS lookups and health checks included, runs on this pool
        // of two threads.
        mExecutor = Executors.newFixedThreadPool(2);
        mWssUrls = new ArrayList<>();
        mContext = context;
        mAppKey = appKey;
        mAppId = appId;
        mDomains = DOMAINS;
        mIpIndex = 0;
        mDomainIndex = 0;
    }

    public void setListener(HttpDnsListener listener) {
        mListener = listener;
    }

    public void resolve() {
        // The timer starts before any lookup. The listener therefore hears of failure after
        // TIMEOUT_MS unless a success has already flipped mIsReturnIp.
        scheduleTimeout();

        if (hasUsefulIp()) {
            String data = DeviceStore.getInstance(mContext).getUsefulIp();
            String[] dataArr = data.split(IP_SEPARATOR);
            if (dataArr.length >= 2) {
                JSONArray ips = new JSONArray();
                String domainName = dataArr[0];
                String ip = dataArr[1];
                ips.put(ip);
                Logger.info(TAG, "domainName: " + domainName + "   ip: " + ip);
                // If this check fails, healthCheckIps moves on to nextWssUrl. With the initially
                // empty mWssUrls, that clears the stored pair and continues with nextDomain.
                healthCheckIps(0, ips, domainName);
            } else {
                // A stored value without the separator is discarded, and the entry-config walk
                // starts from the current domain.
                nextDomain();
                DeviceStore.getInstance(mContext).clearUsefulIp();
            }
        } else {
            nextDomain();
        }
    }

    /**
     * True when DeviceStore holds a non-empty domain/IP pair saved by an earlier successful health
     * check.
     */
    private boolean hasUsefulIp() {
        String lastIp = DeviceStore.getInstance(mContext).getUsefulIp();
        boolean isHaveUsefulIp = !TextUtils.isEmpty(lastIp);
        Logger.info(TAG, "isHaveUsefulIp: " + isHaveUsefulIp);
        return isHaveUsefulIp;
    }

    private void fetchEntryFromDomain() {
        // The body of a successful fetch goes to parseEntry, which decides between walking its wss
        // list and trying the next domain.
        requestEntry(new ResponseCallback() {

            @Override
            public void responseSuccess(String content) {
                parseEntry(content);
            }

            @Override
            public void responseFail() {
                parseEntry("");
            }
        });
    }

    /**
     * Builds the URL from mDomainIndex synchronously, before nextDomain increments it, so the
     * request targets the host that nextDomain just checked. Transport failures bypass the
     * caller's callback and go straight to nextDomain.
     */
    private void requestEntry(final ResponseCallback callback) {
        Log.w(TAG, "mCurrentDomainNameIndex: " + mDomainIndex + " urls: " + Arrays.toString(mDomains));
        try {
            String url = "https://" + mDomains[mDomainIndex] + "/entry_param_config?application_id=" + mAppId + "&client_type=app";

            sendRequest(null, url, new ResponseCallback() {
                @Override
                public void responseSuccess(String content) {
                    if (callback != null) {
                        callback.responseSuccess(content);
                    }
                }

                @Override
                public void responseFail() {
                    nextDomain();
                }
            });
        } catch (Exception e) {
            nextDomain();
        }
    }

    /**
     * Accepts the document only if UrlsEntityParser returns an entity whose ginger endpoints carry
     * a non-empty wss list. Every other case, including an empty string, tries the next domain.
     */
    private void parseEntry(String content) {
        Logger.info(TAG, "getNewUrls: " + content);
        if (!TextUtils.isEmpty(content)) {
            BasicUrlsEntity bean = UrlsEntityParser.parse(content);
            if (bean != null) {
                GingerEndpointsEntity endpoints = bean.getGingerEndpoints();
                if (endpoints != null) {
                    ArrayList<String> wss = endpoints.getWss();
                    if (wss != null && !wss.isEmpty()) {
                        // The cursor is reset before the new list is installed, so the walk starts
                        // at the list's first entry.
                        mIpIndex = 0;
                        mWssUrls = wss;
                        nextWssUrl();
                    } else {
                        nextDomain();
                    }
                } else {
                    nextDomain();
                }
            } else {
                nextDomain();
            }
        } else {
            nextDomain();
        }
    }

    /**
     * Each call either schedules one entry-config fetch and advances the cursor, or rewinds to 0
     * and reports failure. With six domains, indices 0 to 5 each get one fetch; the seventh call
     * sees 6 >= 6 and calls notifyFail.
     */
    private void nextDomain() {
        Logger.info(TAG, "mCurrentDomainNameIndex: " + mDomainIndex + "  mDomainNameArr size: " + mDomains.length);
        if (mDomainIndex >= mDomains.length) {
            mDomainIndex = 0;
            notifyFail();
        } else {
            fetchEntryFromDomain();
            mDomainIndex++;
        }
    }

    /**
     * Walks mWssUrls one entry per call. IP literals are health-checked directly, and other
     * entries are first resolved through requestDnsIp. After the last entry the cursor rewinds and
     * the walk moves to the next domain. An empty list clears the stored pair first.
     */
    private void nextWssUrl() {
        Logger.info(TAG, "mCurrentIpIndex: " + mIpIndex + "  mWssList size: " + mWssUrls.size());

        if (mWssUrls != null && !mWssUrls.isEmpty()) {
            if (mIpIndex >= mWssUrls.size()) {
                mIpIndex = 0;
                nextDomain();
            } else {
                String wss = mWssUrls.get(mIpIndex);
                if (IpAddressUtils.isIp(wss)) {
                    JSONArray ips = new JSONArray();
                    ips.put(wss);
                    // An IP literal has no host name of its own, so the first trial domain is sent
                    // as Host and used for the certificate check.
                    healthCheckIps(0, ips, DOMAINS_WITH_TRIAL[0]);
                } else {
                    requestDnsIp(0, wss);
                }
                // The cursor advances after the asynchronous work has been dispatched. When that
                // work fails, it calls back into this method, which then picks up the next entry.
                mIpIndex++;
            }
        } else {
            DeviceStore.getInstance(mContext).clearUsefulIp();
            nextDomain();
        }
    }

    /**
     * Asks ALI_DNS_IPS[i] for the addresses of domainName and hands every returned IP to
     * healthCheckIps. A non-200 status or any exception retries with server i+1. The one-element
     * array lets the Runnable update the index, because captured locals must be effectively final.
     */
    private void requestDnsIp(final int i, final String domainName) {
        Logger.debug(TAG, "httpDnsReqeust originalUrl: " + domainName);

        int[] index = new int[]{i};
        // Once every server has been tried for this host, the host is given up and the next wss
        // entry is tried.
        if (index[0] >= ALI_DNS_IPS.length) {
            nextWssUrl();
            return;
        }

        mExecutor.execute(new Runnable() {
            public void run() {
                try {
                    String staticDNS = ALI_DNS_IPS[index[0]];
                    Logger.info(TAG, "ali server ip: " + staticDNS);

                    String queryUrl = "http://" + staticDNS + "/" + mAppKey + "/d?host=" + domainName;
                    URL serverUrl = new URL(queryUrl);
                    HttpURLConnection conn = (HttpURLConnection) serverUrl.openConnection();
                    // One-second limits keep each server attempt short, well inside the overall
                    // ten-second timer.
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);

                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        StringBuilder sbJson = new StringBuilder();
                        String line = "";
                        while ((line = reader.readLine()) != null) {
                            sbJson.append(line);
                        }
                        reader.close();
                        conn.disconnect();
                        // A body that is not a JSON object, or that has no "ips" array, throws
                        // JSONException here or on the next line. The catch treats that like a
                        // server failure and tries the next DNS server.
                        JSONObject jsonObject = new JSONObject(sbJson.toString());

                        /*{"ips":["203.0.113.10"], ...}*/
                        JSONArray ips = jsonObject.getJSONArray("ips");
                        if (ips != null) {
                            // An empty answer ends the lookup for this host without asking the
                            // remaining DNS servers, and the next wss entry is tried.
                            if (ips.length() == 0) {
                                Log.d(TAG, "ips.length() is 0...");
                                nextWssUrl();
                            } else {
                                Log.d(TAG, "httpDns ip: " + ips.toString());
                                // All returned IPs are candidates, checked in order. The host name
                                // travels with them for the Host header and the certificate check.
                                healthCheckIps(0, ips, domainName);
                            }
                        } else {
                            Log.d(TAG, "ips.length() is 0...");
                            nextWssUrl();
                        }
                    } else {
                        index[0] += 1;
                        requestDnsIp(index[0], domainName);
                        Logger.info(TAG, "parse ip failed");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    index[0] += 1;
                    requestDnsIp(index[0], domainName);
                    Logger.error(TAG, "parse ip failed");
                }
            }
        });
    }

    private void healthCheckIps(final int i, final JSONArray ips, final String domainName) {
        int[] index = new int[]{i};

        if (index[0] >= ips.length()) {
            nextWssUrl();
            return;
        }
        final String ip = ips.optString(index[0]);

        sendRequest(domainName, "https://" + ip + "/healthy_check", new ResponseCallback() {
            @Override
            public void responseSuccess(String content) {
                Logger.info(TAG, "OkReqeust responseSuccess");
                if ("OK".equals(content) && !TextUtils.isEmpty(ip)) {
                    /*缓存当前IP到本地，以备下次使用*/
                    if (!hasUsefulIp()) {
                        // Reached only when nothing is stored yet, so an earlier pair is not
                        // replaced by a different healthy IP. The format written here is what
                        // resolve splits on IP_SEPARATOR.
                        String rename = domainName + IP_SEPARATOR + ip;
                        DeviceStore.getInstance(mContext).saveUsefulIp(rename);
                    }
                    Logger.info(TAG, "ipHealthyCheck  isReturnIp: " + mIsReturnIp.get());
                    // Success is reported only if this call flips mIsReturnIp from false to true.
                    // If the timer or an earlier success flipped it first, this flip goes the
                    // other way and nothing is reported.
                    if (toggleReturnIp()) {
                        if (mListener != null) {
                            mListener.httpDNSDataSuccess(ip);
                        }
                    }
                } else {
                    // A reply other than "OK" is handled exactly like a transport failure.
                    responseFail();
                }
            }

            @Override
            public void responseFail() {
                Logger.info(TAG, "OkReqeust responseFail");
                index[0] += 1;
                healthCheckIps(index[0], ips, domainName);
            }
        });
    }

    /**
     * Starts a plain thread that sleeps TIMEOUT_MS and then calls notifyFail. The thread is not
     * cancelled on success, so after a success its notifyFail finds mIsReturnIp true, flips it
     * back to false and stays silent.
     */
    private void scheduleTimeout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(TIMEOUT_MS);
                    notifyFail();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Calls httpDNSDataFail only when toggleReturnIp returns true. Both the timer and the
     * exhausted domain walk come through here, so the first failure signal after a success is
     * suppressed.
     */
    private void notifyFail() {
        Logger.info(TAG, "httpDNSDataFail,  isReturnIp: " + mIsReturnIp.get());
        if (toggleReturnIp()) {
            if (mListener != null) {
                mListener.httpDNSDataFail();
            }
        }
    }

    /**
     * Flips mIsReturnIp atomically and returns true when the old value was false. Starting from
     * false, the first call sets true and returns true, and the second sets false and returns
     * false. The loop retries if another thread changed the flag between the read and the
     * compare-and-set.
     */
    private boolean toggleReturnIp() {
        while (true) {
            boolean prev = mIsReturnIp.get();
            if (mIsReturnIp.compareAndSet(prev, !prev)) {
                return !prev;
            }
        }
    }

    /**
     * 请求Url
     *
     * @param domainName 域名
     * @param originUrl  地址
     * @param callback   回调
     */
    private void sendRequest(String domainName, String originUrl, final ResponseCallback callback) {
        if (TextUtils.isEmpty(originUrl)) {
            notifyFail();
        }

        // "https" is tested first, because every https URL also contains "http" and would
        // otherwise take the plain-HTTP branch.
        if (originUrl.contains("https")) {
            httpsGetWithHost(domainName, originUrl, callback);
        } else if (originUrl.contains("http")) {
            httpGet(originUrl, callback);
        } else {
            notifyFail();
        }
    }

    /**
     * Runs a GET on the executor. When domainName is given, it is sent as Host and the server
     * certificate is checked against it rather than against the IP in the URL.
     */
    private void httpsGetWithHost(final String domainName, final String url, final ResponseCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL requestUrl = new URL(url);

                    HttpsURLConnection urlConnection = (HttpsURLConnection) requestUrl.openConnection();

                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(1000);
                    if (!TextUtils.isEmpty(domainName)) {
                        urlConnection.setRequestProperty("Host", domainName);
                        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        urlConnection.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                // The hostname argument, which comes from the URL, is ignored; the
                                // default verifier judges the session against domainName.
                                return defaultVerifier.verify(domainName, session);
                            }
                        });
                    }
                    Logger.info(TAG, "originalUrl: " + url);

                    // getInputStream throws for connection failures and HTTP error statuses, and
                    // the catch turns every Throwable into responseFail.
                    DataInputStream in = new DataInputStream(urlConnection.getInputStream());

                    byte[] buffer = new byte[1024 * 4];
                    StringBuilder bufferResponse = new StringBuilder();
                    int len;

                    while ((len = in.read(buffer)) != -1) {
                        // Each 4 KB chunk is decoded separately with the platform default charset.
                        bufferResponse.append(new String(buffer, 0, len));
                    }

                    Logger.info(TAG, "Response: " + bufferResponse.toString());
                    in.close();
                    urlConnection.disconnect();

                    if (callback != null) {
                        callback.responseSuccess(bufferResponse.toString());
                    }

                } catch (Throwable th) {
                    Log.w(TAG, "normal request failed.", th);
                    if (callback != null) {
                        callback.responseFail();
                    }
                }
            }
        });
    }

    /**
     * Plain-HTTP GET with the same body reading and callback contract as httpsGetWithHost, but
     * without a Host override.
     */
    private void httpGet(final String url, final ResponseCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL requestUrl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) requestUrl.openConnection();
                    urlConnection.setConnectTimeout(1000);
                    urlConnection.setReadTimeout(1000);

                    DataInputStream in = new DataInputStream(urlConnection.getInputStream());

                    byte[] buffer = new byte[1024 * 4];
                    StringBuilder bufferResponse = new StringBuilder();
                    int len;

                    while ((len = in.read(buffer)) != -1) {
                        bufferResponse.append(new String(buffer, 0, len));
                    }

                    Logger.info(TAG, "Response: " + bufferResponse.toString());
                    in.close();
                    urlConnection.disconnect();

                    if (callback != null) {
                        callback.responseSuccess(bufferResponse.toString());
                    }
                } catch (Throwable th) {
                    Log.w(TAG, "normal request failed.", th);
                    if (callback != null) {
                        callback.responseFail();
                    }
                }
            }
        });
    }

    /**
     * Restarts the timer and continues the wss walk from mIpIndex without refetching the entry
     * config. Once the list is exhausted, the walk falls back to nextDomain.
     */
    public void refreshWssUrls() {
        Logger.info(TAG, "updateWssUrlWithTimer");
        scheduleTimeout();
        nextWssUrl();
    }
}
