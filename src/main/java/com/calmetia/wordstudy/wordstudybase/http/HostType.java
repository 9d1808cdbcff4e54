/*
 * Source-retained marker for int host-type values; TEST is -1 and RELEASE is 2.
 */
package com.calmetia.wordstudy.wordstudybase.http;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HostType {

    /*测试*/
    public static final int TEST = -1;
    /*生产*/
    public static final int RELEASE = 2;
}
