/*
 * Extends the shared HTTP listener with logging: onTaskStart records the request parameters and
 * logs the URL, and onTaskError writes the failing URL, error code and detail to the log file
 * before the superclass handles the error. The other overrides defer to the superclass, except
 * onErrorFinalized, whose body is empty.
 */
package com.calmetia.wordstudy.http;

import com.alibaba.fastjson.JSONObject;
import com.quatevex.common.bean.BaseNet;
import com.quatevex.common.bean.NetError;
import com.quatevex.common.net.http.HttpParam;
import com.quatevex.common.request.SimpleHttpTaskListener;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;

import okhttp3.Response;

public abstract class SimpleUiHttpTaskListener<DATA> extends SimpleHttpTaskListener<DATA> {

    /**
     * Set in onTaskStart and read only in onTaskError, so an error reported without a prior start,
     * or after a null param, logs an empty URL.
     */
    private HttpParam httpParam;
    public SimpleUiHttpTaskListener(Class clazz) {
        super(clazz);
    }

    @Override
    public void onTaskStart(HttpParam param) {
        super.onTaskStart(param);
        httpParam = param;
        StringBuilder contentBuilder = new StringBuilder("url=")
                .append(param != null ? param.getUrl() : "");
        LogUtil.infoWithSource("AppSimpleUiHttpTaskListener", "AllHttpRequest", "onTaskStart()", contentBuilder.toString());
    }

    @Override
    public BaseNet<DATA> onLoadFinish(Response response) throws Exception {
        return super.onLoadFinish(response);
    }

    /**
     * Declared final, so subclasses keep this logging and cannot replace the hand-off to
     * super.onTaskError.
     */
    @Override
    public final void onTaskError(NetError netError) {
        // 将底层网络错误详细信息写入本地日志
        if(netError!=null){
            StringBuilder contentBuilder = new StringBuilder("url=")
                    .append(httpParam != null ? httpParam.getUrl() : "");
            // A non-blank sign takes precedence; e.g. a blank sign with error message "timeout"
            // logs detail=timeout.
            String errorMessage = !StringUtils.isBlank(netError.getSign())?netError.getSign():netError.getErrorMessage();
            contentBuilder.append(",errorCode=").append(netError.getErrorCode()).append(",detail=").append(errorMessage);
            LogUtil.warnWithSourceToFile("AppSimpleUiHttpTaskListener", "AllHttpRequest","onTaskError()", contentBuilder.toString());
        }
        super.onTaskError(netError);
    }

    @Override
    public void onErrorFinalized(NetError netError) {

    }

    @Override
    public void onDataReceived(DATA data) {
        super.onDataReceived(data);
    }

    @Override
    public BaseNet parseData(String data) throws Exception {
        return super.parseData(data);
    }

    @Override
    public BaseNet parseJson(JSONObject jsonObj) throws Exception {
        return super.parseJson(jsonObj);
    }

}
