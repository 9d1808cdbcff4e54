/*
 * Shared user-facing notice that the network dropped and to retry later.
 */
package com.quatevex.common.net.http;

public class NetworkMessages {
    public static final String RETRY_NOTICE = "网络已断开，请稍后重试";
}
