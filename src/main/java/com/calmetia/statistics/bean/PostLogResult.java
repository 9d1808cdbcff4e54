/*
 * Holds the outcome of one log upload: an error code, a request id and a message, set together by
 * the constructor and changeable by setters.
 */
package com.calmetia.statistics.bean;

import java.io.Serializable;

public class PostLogResult implements Serializable {
    // 错误码
    // Error code
    private String errorCode;
    // 请求ID
    // Request ID
    private String requestId;
    // 错误信息描述
    // Error Description
    private String message;

    public PostLogResult(String errorCode, String requestId, String message) {
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.message = message;
    }

    /**
     * The getters start with a capital G and the message getter is named GetErrorMessage, so
     * reflection tools that look for getX names will not pair them with the setters.
     */
    public String GetErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String GetRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String GetErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
