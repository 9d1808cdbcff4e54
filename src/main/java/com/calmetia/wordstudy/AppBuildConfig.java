/*
 * Holds compile-time build constants: debug and test flags (both false), application id, release
 * build type, distribution channel, version code and name, and schema version.
 */
package com.calmetia.wordstudy;

public final class AppBuildConfig {
  public static final boolean DEBUG_MODE = false;
  public static final String APPLICATION_ID = "com.calmetia.wordstudy";
  public static final String BUILD_TYPE = "release";
  public static final String CHANNEL = "xiaomi";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "1.5.1";
  public static final boolean IS_TEST_ENV = false;
  public static final int SCHEMA_VERSION = 2;
}
