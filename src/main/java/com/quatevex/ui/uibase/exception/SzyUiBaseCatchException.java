/*
 * Unchecked wrapper that keeps a caught throwable as its cause under a fixed message.
 */
package com.quatevex.ui.uibase.exception;

/**
 * Desc: 该模块拦截到的异常，会转化为此异常处理
 */

public class SzyUiBaseCatchException extends RuntimeException {
    public SzyUiBaseCatchException(Throwable throwable) {
        super("[UIBase catch exception]", throwable);
    }
}
