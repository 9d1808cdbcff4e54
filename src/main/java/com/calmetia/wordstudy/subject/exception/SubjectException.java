/*
 * A checked exception that keeps its text both as the Throwable message and in errorMsg, so
 * getErrorMsg and getMessage return the same string.
 */
package com.calmetia.wordstudy.subject.exception;

/**
 * 题目模块异常
 */
public class SubjectException extends Exception {

    private final String errorMsg;

    public SubjectException(String errorMsg) {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
