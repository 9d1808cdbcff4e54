/*
 * Callback contract an HTTP task drives over one request: start, parsing of the OkHttp response
 * into a BaseNet, then success or failure, plus a cancellation query.
 */
package com.quatevex.common.request;

import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpParam;

import okhttp3.Response;

public interface IHttpTaskListener<T> {
    void onTaskStart(HttpParam param);   // 任务的开始

    void onTaskError(NetError<T> netError); // 请求结束并且失败

    void onTaskSucc(BaseNet<T> result);   // 请求结果为成功

    boolean hasCanceled();  // 是否已经被取消

    BaseNet<T> onLoadFinish(Response response) throws Exception; // 请求完成，对结果进行解析

}
