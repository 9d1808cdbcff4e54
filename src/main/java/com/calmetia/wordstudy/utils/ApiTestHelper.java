/*
 * Logs the API host held by the HostConfig singleton under the "TestAPI" tag.
 */
package com.calmetia.wordstudy.utils;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.wordstudybase.http.HostConfig;

/**
 * description ：打印接口地址
 */
public class ApiTestHelper {
    public static void printBaseUrl() {
        LogUtil.info("TestAPI", HostConfig.getInstance().getApiHost());
    }
}
