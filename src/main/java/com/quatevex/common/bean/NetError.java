/*
 * Carries a failed request's error code, message, optional body of type T and optional sign; each
 * constructor sets a different subset, and any field a constructor skips stays null until a setter
 * fills it.
 */
package com.quatevex.common.bean;

/**
 * Http 请求返回 错误信息的Bean
 */
public class NetError<T> {

    private int errorCode;//网络错误编码
    private String errorMessage;//网络错误提示
    private T body;
    private String sign;

    public NetError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public NetError(int errorCode, String errorMessage, T body) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    /**
     * The only constructor that sets sign; the others leave it null.
     */
    public NetError(int errorCode, String errorMessage, String sign, T body) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.sign = sign;
        this.body = body;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    /**
     * Uses an empty message, not null, so getErrorMessage returns "" until setErrorMessage is
     * called.
     */
    public NetError(int errorCode) {
        this(errorCode, "");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Leaves out sign, like BaseNet.toString.
        return "NetError{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", body=" + body +
                '}';
    }
}
