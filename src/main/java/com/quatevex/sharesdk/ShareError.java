/*
 * Result object for a failed share, pairing an ErrorCode with an optional message and detail.
 * Setters return this so an error can be adjusted in a chain.
 */
package com.quatevex.sharesdk;

public class ShareError {
    public enum ErrorCode {
        APP_NOT_READY, // 应用未安装
        COMMON_ERROR, // 通用错误
        AUTH_DENIED, // 授权失败
        SEND_FAILED, // 分享失败
        TARGET_ERROR,
        VERSION_NOT_SUPPORT //版本过低
    }

    private ErrorCode errorCode;
    private String message;
    private String detail;

    public ShareError(ErrorCode errorCode, String message, String detail) {
        this.errorCode = errorCode;
        this.message = message;
        this.detail = detail;
    }

    /**
     * Leaves detail null; the one-argument form below also leaves message null, so readers must
     * allow for either being absent.
     */
    public ShareError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ShareError(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ShareError setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ShareError setMessage(String message) {
        this.message = message;
        return this;
    }

    public ShareError setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }
}
