/*
 * Holds fixed build constants for a release build of this app: application id, build type, debug
 * flag, version name and version code.
 */
package com.calmetia.wordstudy.user.login;

public final class AppBuildInfo {

    public static final String applicationId = "com.calmetia.wordstudy.user.login";
    public static final String buildType = "release";
    public static final String flavor = "";

    public static final boolean isDebug = false;

    public static final String versionName = "1.5.1";
    public static final int versionCode = 51;

}
