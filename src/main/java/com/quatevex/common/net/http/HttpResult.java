/*
 * Holds the outcome of one HTTP call: an OkHttp Response, a ResultException whose code callers
 * turn into BaseNet error codes, or both.
 */
package com.quatevex.common.net.http;

import okhttp3.Response;

public class HttpResult {


    /**
     * 响应包
     */
    private Response response;

    @Deprecated
    private String rawMessage;

    /**
     * 包含异常信息
     */
    private ResultException exception;

    /**
     * Both conditions are required. A result with an exception may still carry a response, which
     * callers read only to close it.
     */
    public boolean isSuccess() {
        return exception == null && response != null;
    }

    public HttpResult() {
    }

    public HttpResult(ResultException exception) {
        this.exception = exception;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public ResultException getException() {
        return exception;
    }

    public void setException(ResultException exception) {
        this.exception = exception;
    }

    @Deprecated
    public String getRawMessage() {
        return rawMessage;
    }

    @Deprecated
    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }
}
