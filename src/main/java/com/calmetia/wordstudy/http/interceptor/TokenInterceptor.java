/*
 * Retries requests whose response reports an expired access token. Each call first runs the
 * original request, and responses to requests without an auth header or to whitelisted URLs pass
 * through untouched. The rest are checked under one static lock shared by all instances: if a
 * newer token is already stored, the request is repeated with it; otherwise the refresh token is
 * posted to the refresh route on a separate client, the new pair is saved through AccountStore and
 * the request is repeated. A failed refresh returns the original response.
 */
package com.calmetia.wordstudy.http.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quatevex.common.constant.Constant;
import com.quatevex.common.net.http.HttpsUtils;
import com.quatevex.common.utils.DataParserUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.WordStudyClass;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.account.AccountStore;
import com.calmetia.wordstudy.token.UpdateTokenBean;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class TokenInterceptor implements WordStudyClass, Interceptor {
    private static final String TAG = "TokenInterceptor";

    /**
     * Default charset for decoding the body when the response's content type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Static, so refreshes across every TokenInterceptor instance and thread run one at a time,
     * and a thread waiting here sees the token stored by the thread before it.
     */
    private static final Object LOCK_OBJ = new Object();

    private Context mContext;
    /**
     * Built lazily by getOkHttpClient for the refresh call only; it is a client of its own with no
     * interceptors added, so the refresh request does not pass through this interceptor.
     */
    private OkHttpClient mOkHttpClient;

    public TokenInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response == null) {
            LogUtil.error(TAG, " -> : intercept(): response == null  原请求结果为空 直接返回结果");
            return null;
        }

        String originReqUrl = request.url().toString();
        LogUtil.debug(TAG, " -> : intercept(): 原请求地址 : originReqUrl = " + originReqUrl);

        // The token the request was actually sent with; it is compared with the stored token below
        // to tell whether a refresh has happened since.
        String oldToken = request.header(LoginConstant.AUTH_HEADER);
        // 原token 为空  直接返回 原响应
        if (StringUtils.isBlank(oldToken)) {
            LogUtil.debug(TAG, " -> : intercept(): access_token is null 请求头中不含 token 直接返回原请求结果");
            return response;
        }

        // 白名单中的地址  直接返回原请求
        if (UrlWhitelist.isWhitelisted(originReqUrl)) {
            LogUtil.debug(TAG, " -> :intercept(): 当前接口在 拦截白名单中 直接返回 原请求结果 originReqUrl=" + originReqUrl);
            return response;
        }

        synchronized (LOCK_OBJ) {
            LogUtil.debug(TAG, " -> : intercept(): start synchronized -- ");
            // The check below uses peekBody, which copies the body without consuming it, so the
            // response can still be read if returned. Example: request sent with token A, store
            // now holds B, body parses to 10005, so the request is resent with B instead of
            // refreshing again.
            String localToken = LoginUtils.getAccessToken2();

            // 本地AccessToken 与 请求的Access-Token 不一致 且原响应为 token 过期  用本地token  重新请求  返回其响应结果
            if (!TextUtils.equals(oldToken, localToken) && response.body() != null
                    && isTokenOverdue(response.peekBody(Long.MAX_VALUE).string())) {
                LogUtil.debug(TAG, " -> : intercept(): 请求token 和 本地token不一致 直接使用 本地token 进行请求");
                Request withNewToken = request.newBuilder().header(LoginConstant.AUTH_HEADER, localToken).build();
                // The first response is closed before the retry, and the retried response is
                // returned in its place.
                response.close();
                return chain.proceed(withNewToken);
            }

            ResponseBody responseBody = response.body();
            if (responseBody == null) {
                LogUtil.error(TAG, " -> : intercept(): responseBody == null  返回结果为空 直接返回");
                return response;
            }

            Charset charset = UTF8;
            BufferedSource source = responseBody.source();
            // Buffers the whole body; the string below is read from a clone of that buffer, so the
            // response returned downstream still holds all its bytes.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();

            MediaType mediaType = responseBody.contentType();
            if (mediaType != null) {
                // MediaType.charset(UTF8) gives UTF8 when the content type has no charset
                // parameter.
                charset = mediaType.charset(UTF8);
            }

            if (charset == null) {
                LogUtil.error(TAG, " -> : intercept(): charset == null  编码为空 直接返回 ");
                return response;
            }

            String responseBodyStr = buffer.clone().readString(charset);

            // An overdue body reaching this point means the request carried the stored token, so
            // that token itself has expired and a refresh is needed.
            if (isTokenOverdue(responseBodyStr)) {
                LogUtil.debug(TAG, " -> : intercept(): token 已过期");
                boolean requestTokenAndSaveData = requestTokenAndSaveData();
                LogUtil.debug(TAG, " -> : intercept(): 刷新 token 并保存成功 -- isRefreshTokenOk = " + requestTokenAndSaveData);
                // 刷新 Token 成功
                if (requestTokenAndSaveData) {
                    // Closes the expired response before sending the retry; both branches below
                    // return the retried response.
                    response.close();
                    Headers originHeaders = request.headers();
                    // 本次请求 请求头中 含有 Token 的参数
                    if (originHeaders != null && originHeaders.names().contains(LoginConstant.AUTH_HEADER)) {
                        // Rebuilds the headers with set, which replaces the old token value rather
                        // than adding a second one, reading the stored token again after the save.
                        LogUtil.debug(TAG, " -> : intercept(): 请求头中含有 token  请求字段 重新添加更新后的token ");
                        // 请求字段 重新添加更新后的token
                        Headers headers = originHeaders.newBuilder().set(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2()).build();
                        Request newRequest = request.newBuilder().headers(headers).build();

                        // 构建新请求
                        return chain.proceed(newRequest);
                    }
                    // 请求头中不含 token 直接进行原请求
                    return chain.proceed(request);
                }
            }

        }

        // token 未过期或刷新失败 直接返回 本次响应结果
        return response;
    }

    // 刷新 token 并保存数据
    private boolean requestTokenAndSaveData() throws IOException {
        // Returns true only when the HTTP call succeeds, the body is non-blank, its code is 10000,
        // it has a body object and both tokens in it are non-blank; every other path returns
        // false, and an IOException from execute propagates to intercept's caller.
        String requestUrl = HostConfig.getInstance().getApiHost() + "/user/login/refreshtoken/v1.0";

        LogUtil.debug(TAG, " -> : 开始刷新 token  requestTokenAndSaveData(): requestUrl = " + requestUrl);

        Request.Builder builder = new Request.Builder();
        builder.url(requestUrl);
        //添加RefreshToken
        builder.addHeader(LoginConstant.AUTH_HEADER, UserSession.getInstance().getLoginBean().getRefreshToken());

        // The refresh request carries the refresh token in the auth header and an empty JSON
        // object "{}" as its text body.
        Request request = builder.post(RequestBody.create(Constant.HttpConstants.MEDIA_TYPE_TEXT,
                new org.json.JSONObject().toString())).build();

        Call call = getOkHttpClient().newCall(request);
        // Runs synchronously while LOCK_OBJ is held, so other requests reaching the lock wait for
        // it, bounded by this client's timeouts.
        Response response = call.execute();
        if (!response.isSuccessful()) {
            LogUtil.error(TAG, " -> : requestTokenAndSaveData(): !response.isSuccessful()  刷新token 失败 ");
            response.close();
            return false;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            LogUtil.error(TAG, " -> : requestTokenAndSaveData(): body == null  刷新token 失败 ");
            return false;
        }
        String resultData = responseBody.string();
        if (StringUtils.isBlank(resultData)) {
            LogUtil.error(TAG, " -> : requestTokenAndSaveData(): StringUtil.isEmpty(resultData)  刷新token 失败  ");
            return false;
        }

        com.alibaba.fastjson.JSONObject obj = DataParserUtil.parseJson(resultData);
        int code = DataParserUtil.getInt(obj, "code");

        if (code != 10000) {
            LogUtil.error(TAG, " -> : requestTokenAndSaveData(): code =  code = " + code + " errno  刷新token 失败 ");
            return false;
        }
        com.alibaba.fastjson.JSONObject dataObject = DataParserUtil.getJsonObject(obj, "body");
        if (dataObject == null) {
            LogUtil.error(TAG, " -> : requestTokenAndSaveData(): data == null 刷新token 失败 ");
            return false;
        } else {
            UpdateTokenBean tokenBean = DataParserUtil.parseBean(dataObject.toString(), UpdateTokenBean.class);
            if (tokenBean == null || StringUtils.isBlank(tokenBean.getAccessToken()) ||
                    StringUtils.isBlank(tokenBean.getRefreshToken())) {
                LogUtil.error(TAG, " -> : requestTokenAndSaveData(): tokenBean == null " +
                        "返回 access_token 和 refresh_token 失败 ");
                return false;
            }

            LogUtil.debug(TAG, " -> : requestTokenAndSaveData(): 刷新 token 成功 ");
            // The pair is stored only after both tokens are checked, so a partial reply never
            // overwrites the saved tokens.
            AccountStore.saveToken(tokenBean);
            return true;
        }
    }

    /**
     * Called only from requestTokenAndSaveData, which runs under LOCK_OBJ, so two threads never
     * build the client at once.
     */
    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient != null) {
            return mOkHttpClient;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 30-second connect and read timeouts bound how long the locked refresh can block other
        // requests.
        builder.connectTimeout(30000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);

        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        });

        // When HttpsUtils supplies a socket factory for this context it replaces the default one;
        // hostname checks still go to the platform default verifier.
        SSLSocketFactory sslSocketFactory = HttpsUtils.getSslSocketFactory(mContext);
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession sslSession) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                }
            });
        }

        mOkHttpClient = builder.build();

        return mOkHttpClient;
    }

    // 是否 token 过期
    private boolean isTokenOverdue(String responseBodyStr) {
        // Only 10005 counts as overdue; parseCode falls back to 10000 for unparsable or code-less
        // bodies, which is never overdue.
        int code = parseCode(responseBodyStr);
        LogUtil.debug(TAG, " -> : isTokenOverdue(): code = " + code);
        return code == 10005;
    }

    /**
     * Example: {"code":0,"returncode":10005} makes getCode fall back to 10005, which is returned;
     * {"code":-1,"returncode":10005} gives getCode -1, not positive, so getReturncode's 10005 is
     * used. A null bean or any parse exception yields 10000.
     */
    private int parseCode(String json) {
        try {
            TokenOverdueCodeBean tokenOverdueCodeBean = JSON.parseObject(json, TokenOverdueCodeBean.class);
            if (tokenOverdueCodeBean == null) {
                return 10000;
            }

            if (0 < tokenOverdueCodeBean.getCode()) {
                return tokenOverdueCodeBean.getCode();
            }

            if (0 < tokenOverdueCodeBean.getReturncode()) {
                return tokenOverdueCodeBean.getReturncode();
            } else {
                return 10000;
            }
        } catch (Exception e) {
            return 10000;
        }
    }

}
