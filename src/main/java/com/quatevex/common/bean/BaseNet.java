/*
 * Holds one response envelope: an int status code, a message, a sign and a body of type T, with
 * isSuccess deciding success from the code alone.
 */
package com.quatevex.common.bean;

import com.quatevex.common.constant.Net;

public class BaseNet<T> {

    private int code;     //是否成功
    private String message;     //是否成功 说明
    private String sign;
    private T body; //数据

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Only 10000 (Net.HttpErrorCode.SUCCESS) counts; a fresh object has code 0, so it reports
     * failure until setCode is called.
     */
    public boolean isSuccess() {
        return Net.HttpErrorCode.SUCCESS == code;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Leaves out sign.
        return "BaseNet{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", body=" + body +
                '}';
    }
}
