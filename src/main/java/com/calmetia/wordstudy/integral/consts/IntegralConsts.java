/*
 * Groups the integer constants for score task ids and for server error codes.
 */
package com.calmetia.wordstudy.integral.consts;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IntegralConsts {

    /**
     * The annotation is kept only in source, but its int constants still compile in and are used
     * as TaskId.SHARE and so on.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskId {
        int COURSE_EXERCISE = 102;
        int SHARE = 105;
        int CHECK_IN = 101;
    }

    public interface ErrorCode {
        int NOT_FOUND_TASK = 10020;
        int ALREADY_FINISH_TASK = 10030;
    }


}
