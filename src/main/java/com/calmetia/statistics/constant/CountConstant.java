/*
 * Collects string constants for upload result codes, request ids and event type names.
 */
package com.calmetia.statistics.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CountConstant {

    public static final String RESULT_COUDE_LOG_ERROR = "LogError";
    public static final String RESULT_COUDE_SUCCEED = "succeed";
    public static final String RESULT_COUDE_UNAUTHORIZED = "Unauthorized";
    public static final String RESULT_COUDE_ERROR_NULL = "ClientIsNull";

    public static final String REQUEST_ID_0 = "0";
    public static final String REQUEST_ID_1 = "1";
    public static final String REQUEST_ID_2 = "2";

    /**
     * 事件类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CountType {
        /**
         * SOURCE retention drops the annotation after compiling; its members are compile-time
         * constants inlined into callers, and their values match the LogStroe field names.
         */
        String WORD_STARTUP = "word_startup";
        String WORD_VV = "word_vv";
        String WORD_EVENT = "word_event";
        String WORD_PUSH = "word_push";
        String WORD_PV = "word_pv";
        String WORD_PAY = "word_pay";
    }

}
