/*
 * Sends LogGroup batches through one shared LOGClient held by a lazily created singleton, and
 * builds that client from an EventLogConfig. The config comes either from a direct initLogClient
 * call or from a registered OnLogClientListener. postLog maps a source key to a store name from
 * the config and falls back to the key itself. It reports the outcome as a PostLogResult instead
 * of throwing, and it retries client creation through the listener whenever no client exists yet.
 */
package com.calmetia.statistics.http;

import android.text.TextUtils;

import com.aliyun.logsdk.LOGClient;
import com.aliyun.logsdk.LogException;
import com.aliyun.logsdk.LogGroup;
import com.calmetia.statistics.bean.EventLogConfig;
import com.calmetia.statistics.bean.PostLogResult;
import com.calmetia.statistics.utils.CLogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description : 阿里SDK日志上报客户端
 */
public class LogSdkClient {

    private static final String TAG = "LogSdkClient";
    private static LogSdkClient instance;
    private LOGClient mLogClient;

    /**
     * 阿里日志客户端回调
     */
    private OnLogClientListener onLogClientListener;

    /**
     * Holds the six fixed source keys, mapped to the store names from the config's store section;
     * postLog looks a key up here before posting.
     */
    private ConcurrentHashMap<String, String> mLogStroeMap = new ConcurrentHashMap<String, String>(6);

    private LogSdkClient() {

    }

    public static LogSdkClient getDefault() {
        if (instance == null) {
            synchronized (LogSdkClient.class) {
                if (instance == null) {
                    instance = new LogSdkClient();
                }
            }
        }
        return instance;
    }

    public void setOnLogClientListener(OnLogClientListener onLogClientListener) {
        this.onLogClientListener = onLogClientListener;
    }

    public synchronized void initLogClient(EventLogConfig config) {
        if (config == null) {
            CLogUtil.e("initLogClient", "初始化阿里SDK失败 config 为 NULL");
            return;
        }
        // All four of ak, sk, endpoint and project must be non-empty; otherwise both the existing
        // client and the store map are left as they were.
        if (TextUtils.isEmpty(config.getAk()) || TextUtils.isEmpty(config.getSk())
                || TextUtils.isEmpty(config.getEndpoint()) || TextUtils.isEmpty(config.getProject())) {
            CLogUtil.e("initLogClient", "初始化阿里SDK失败 config 数据无效");
            return;
        }
        // Without a store section, the mapping from an earlier init stays in place.
        if (config.getLogStroe() != null) {
            mLogStroeMap.clear();
            mLogStroeMap.put("word_event", config.getLogStroe().getWord_event());
            mLogStroeMap.put("word_pay", config.getLogStroe().getWord_pay());
            mLogStroeMap.put("word_pv", config.getLogStroe().getWord_pv());
            mLogStroeMap.put("word_push", config.getLogStroe().getWord_push());
            mLogStroeMap.put("word_startup", config.getLogStroe().getWord_startup());
            mLogStroeMap.put("word_vv", config.getLogStroe().getWord_vv());
        }
        // If construction throws anything, the client becomes null, so the next postLog calls
        // authAccess again.
        try {
            CLogUtil.d("initLogClient", config + "");
            mLogClient = new LOGClient(config.getEndpoint(), config.getAk(), config.getSk(), config.getProject());
        } catch (Throwable t) {
            t.printStackTrace();
            mLogClient = null;
        }
    }

    public synchronized LOGClient getLogClient() {
        return mLogClient;
    }

    /**
     * Does nothing without a listener; if the listener returns null, initLogClient only logs, and
     * the client keeps its earlier value.
     */
    public synchronized void authAccess() {
        if (onLogClientListener != null) {
            initLogClient(onLogClientListener.onClientAuthAccess());
        }
    }

    /**
     * Middle field of the result: "2" for an empty key, "1" when no client can be built, "0" on
     * success, otherwise the SDK's request id.
     */
    public PostLogResult postLog(LogGroup group, String from) {
        if (TextUtils.isEmpty(from)) {
            return new PostLogResult("LogError", "2", "LogError");
        }
        // Lazy creation: the first post, or any post after a failed init, asks the listener for
        // config and then checks the client again.
        if (mLogClient == null) {
            authAccess();
        }
        if (mLogClient == null) {
            return new PostLogResult("ClientIsNull", "1", "ClientIsNull");
        }
        try {
            String messgaeFrom = null;
            if (mLogStroeMap.containsKey(from)) {
                messgaeFrom = mLogStroeMap.get(from);
            }
            // A key with a non-empty mapping is replaced by it, so "word_pv" goes to its
            // configured store; an unmapped key such as "custom" is posted under "custom" itself.
            messgaeFrom = TextUtils.isEmpty(messgaeFrom) ? from : messgaeFrom;
            // Only LogException is turned into a result; other exceptions reach the caller.
            mLogClient.PostLog(group, messgaeFrom);
            CLogUtil.d(TAG, "postLog", "上报成功 " + messgaeFrom + " : " + group.LogGroupToJsonString());
        } catch (LogException e) {
            e.printStackTrace();
            CLogUtil.e(TAG, "postLog", "上报失败 " + e.GetErrorCode() + "  " + e.GetRequestId() + "  " + e.GetErrorMessage());
            return new PostLogResult(e.GetErrorCode(), e.GetRequestId(), e.GetErrorMessage());
        }
        return new PostLogResult("succeed", "0", "succeed");
    }

}
