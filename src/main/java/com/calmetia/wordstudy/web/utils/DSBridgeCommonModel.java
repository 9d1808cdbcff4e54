/*
 * Runs HTTP requests on behalf of web pages. request() turns a DsRequestParamBean into a
 * CommonRequestParam, copying its parameters, headers and content type, and hands it to
 * HttpManager. The result comes back through the given DataCallBack, either as a JSONObject on
 * success or as the error code and message on failure. The setParams, setHeaders and
 * getRequestMediaType helpers only transform values and keep no state.
 */
package com.calmetia.wordstudy.web.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.net.http.HttpManager;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.user.login.constant.LoginConstant;
import com.calmetia.wordstudy.user.login.request.CommonRequestParam;
import com.calmetia.wordstudy.utils.LoginUtils;
import com.calmetia.wordstudy.web.bean.DsRequestParamBean;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

import java.util.Map;
import java.util.Set;

public class DSBridgeCommonModel {
    private static final String TAG = "DSBridgeCommonModel";

    /**
     * A null bean or an empty URL returns without calling the callback, so the caller gets no
     * answer at all. The callback must be non-null, since both the success path and the error path
     * call it.
     */
    public static void request(DsRequestParamBean dsRequestParamBean, final DataCallBack<JSONObject> callback) {
        if (dsRequestParamBean == null || TextUtils.isEmpty(dsRequestParamBean.getUrl())) {
            return;
        }
        // Any method other than 0 is sent as type 1: 0 stays 0, while 1, 2 or -1 all become 1.
        int ht = dsRequestParamBean.getMethod() == 0 ? 0 : 1;
        CommonRequestParam commonRequestParam = new CommonRequestParam(dsRequestParamBean.getUrl(), ht);
        // 用户的 token 只带给本应用的接口主机
        if (TextUtils.equals(Uri.parse(dsRequestParamBean.getUrl()).getHost(), Uri.parse(HostConfig.getInstance().getApiHost()).getHost())) {
            commonRequestParam.addHeader(LoginConstant.AUTH_HEADER, LoginUtils.getAccessToken2());
        }

        // The auth header is added before the page's own parameters and headers are copied in.
        setParams(commonRequestParam, dsRequestParamBean.getParameters());
        setHeaders(commonRequestParam, dsRequestParamBean.getHttpHead());
        commonRequestParam.setRequestMediaType(getRequestMediaType(dsRequestParamBean.getHttpHeaderContentType()));
        HttpManager.requestNet(commonRequestParam, new SimpleHttpTaskListener(JSONObject.class) {
            @Override
            public boolean hasCanceled() {
                // Returning false means this request is never treated as cancelled.
                return false;
            }

            @Override
            public void onDataReceived(Object result) {
                handleResult((JSONObject) result);
            }

            public void handleResult(JSONObject result) {
                super.onDataReceived(result);
                callback.onSuccess(result);
            }

            @Override
            public void onTaskError(NetError error) {
                super.onTaskError(error);
                callback.onError(error.getErrorCode(), error.getErrorMessage());
            }
        });
    }

    /**
     * Maps the page's content type to a media type: 1 gives 0, and every other value, including 0,
     * gives 2.
     */
    public static int getRequestMediaType(int type) {
        int mediaType = 0;
        if (type == 1) {
            mediaType = 0;
        } else {
            mediaType = 2;
        }
        logCall("getRequestMediaType", "mediaType = " + mediaType);
        return mediaType;
    }

    /**
     * Copies each entry with a non-empty key into the request, keeping the value's original type.
     * A null q or null data does nothing.
     */
    public static void setParams(CommonRequestParam q, JSONObject data) {
        if (q == null || data == null) {
            return;
        }
        Set<Map.Entry<String, Object>> entries = data.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if (entry == null) {
                continue;
            }

            String key = String.valueOf(entry.getKey());
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            logCall("setParams", "key = " + key + ";value = " + value);
            q.put(key, value);
        }
    }


    /**
     * Works like setParams, but values are turned into strings with String.valueOf, so a null
     * value is sent as the text "null".
     */
    public static void setHeaders(CommonRequestParam q, JSONObject data) {
        if (q == null || data == null) {
            return;
        }
        Set<Map.Entry<String, Object>> entries = data.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            if (entry == null) {
                continue;
            }

            String key = String.valueOf(entry.getKey());
            String value = String.valueOf(entry.getValue());
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            logCall("setHeader", "key = " + key + ";value = " + value);
            q.addHeader(key, value);
        }
    }

    private static void logCall(String method, String log) {
        LogUtil.debug("DSBridge", "DSBridgeCommonModel" + " " + method + "() : " + log);
    }
}
