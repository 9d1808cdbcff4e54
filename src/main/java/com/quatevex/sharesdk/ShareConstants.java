/*
 * Shared log tag and the hint text shown when a target app is missing.
 */
package com.quatevex.sharesdk;

class ShareConstants {
    public static String sdkTag = "share_sdk";
    public static String appNotInstalledHint = "应用未安装";
}
