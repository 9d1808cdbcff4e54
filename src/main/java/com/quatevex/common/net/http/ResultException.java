/*
 * Checked exception with a public numeric error code; the message-only constructor leaves code at
 * 0.
 */
package com.quatevex.common.net.http;

public class ResultException extends Exception {

    private static final long serialVersionUID = -727059140526692059L;

    public ResultException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ResultException(String detailMessage) {
        super(detailMessage);
    }

    public int code;
}
