package com.calmetia.wordstudy.common.thread;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: tag ,值使用最好写变量名
 */

@Retention(RetentionPolicy.CLASS)
public @interface ThreadName {

    /**
     * 首页
     */
    String THREAD_HOME = "thread_home";
    /**
     * 学校
     */
    String THREAD_SCHOOL = "thread_school";
    /**
     * 发现
     */
    String THREAD_FIND = "thread_find";
    /**
     * 广告页
     */
    String THREAD_ADV = "thread_adv";

}
