/*
 * Stand-in for the Aliyun Log Service Android SDK (com.aliyun.logsdk), which is not served here.
 * The failure of one post: an error code, a message and the request id (empty when unknown).
 */
package com.aliyun.logsdk;

public class LogException extends Exception {

    private final String errorCode;
    private final String requestId;

    public LogException(String errorCode, String message, String requestId) {
        super(message);
        this.errorCode = errorCode;
        this.requestId = requestId;
    }

    public String GetErrorCode() {
        return errorCode;
    }

    public String GetErrorMessage() {
        return getMessage();
    }

    public String GetRequestId() {
        return requestId;
    }
}
