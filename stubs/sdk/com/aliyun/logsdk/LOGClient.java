/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.logsdk), which is not served here.
 * Instead of the Aliyun endpoint, a log group is posted as JSON to the app's API host (the server
 * stand-in): POST {HostConfig.getApiHost()}/log/post?project=<project>&logstore=<logstore>,
 * body = LogGroup.LogGroupToJsonString(). Any 2xx answer counts as success. The endpoint and keys
 * given to the constructor are kept but not used for signing.
 */
package com.aliyun.logsdk;

import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LOGClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String endpoint;
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String project;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public LOGClient(String endpoint, String accessKeyId, String accessKeySecret, String project) {
        this.endpoint = endpoint;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.project = project;
    }

    /**
     * Posts synchronously; call it off the main thread.
     */
    public void PostLog(LogGroup logGroup, String logStoreName) throws LogException {
        HttpUrl base = HttpUrl.parse(HostConfig.getInstance().getApiHost() + "/log/post");
        if (base == null) {
            throw new LogException("InvalidHost", "invalid log host", "");
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("project", project)
                .addQueryParameter("logstore", logStoreName)
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, logGroup.LogGroupToJsonString()))
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new LogException(String.valueOf(response.code()), response.message(),
                        response.header("x-log-requestid", ""));
            }
        } catch (IOException e) {
            throw new LogException("NetworkError", String.valueOf(e.getMessage()), "");
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
