package com.calmetia.wordstudy.web.sdkinit;

import com.quatevex.common.utils.LogUtil;

/**
 * Logs the start and end of initFirstOrder together with the initStarted flag. It does no other
 * work and never changes that flag.
 */
public class SdkInitHelper {
  public static final String TAG = "InitSDK";

  public static boolean initStarted = false;

  public static void initFirstOrder() {
    LogUtil.logError(TAG, "InitSDK initFirstOrder() start init = " + initStarted);
    LogUtil.logError(TAG, "InitSDK initFirstOrder() end ");
  }
}
