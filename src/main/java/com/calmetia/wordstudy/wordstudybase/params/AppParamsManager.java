/*
 * Lazily created, synchronized singleton that owns one ParamsCacheManager backed by the SP file
 * "sp_app". getCacheManager and getParamsStore return that same instance, and getsInstance just
 * delegates to getInstance. The constructor seeds four memory flags with true, so reads that
 * happen before any write see true rather than a missing value.
 */
package com.calmetia.wordstudy.wordstudybase.params;

import com.quatevex.common.utils.params.ParamsCacheManager;

/**
 * App缓存数据管理<br/>
 * 1.缓存本地的key值：见{@link ParamsCacheKeys}<br/>
 * 2.缓存内存的key值：见{@link ParamsCacheKeys}<br/>
 */

public class AppParamsManager {

  /*Single*/
  private static AppParamsManager instance;
  /*缓存工具类*/
  private ParamsCacheManager cacheManager;

  private AppParamsManager() {
    /*获取缓存实例*/
    cacheManager = new ParamsCacheManager.Builder()
        .setSpName(ParamsCacheKeys.SP_APP_NAME)
        .build();
    /*配置内存数据初始值（避免未获取直接使用时发生异常）*/
    cacheManager.putMemory(ParamsCacheKeys.MemoryKeys.IS_ACTIVE, true);
    cacheManager.putMemory(ParamsCacheKeys.MemoryKeys.WELCOM_UI, true);
    cacheManager.putMemory(ParamsCacheKeys.MemoryKeys.HOME_UI, true);
    cacheManager.putMemory(ParamsCacheKeys.MemoryKeys.AUTO_LOGIN, true);

  }

  /**
   * Synchronized, so concurrent first calls still create exactly one instance and one cache
   * manager.
   */
  public static synchronized AppParamsManager getInstance() {
    if (instance == null) {
      instance = new AppParamsManager();
    }
    return instance;
  }

  public ParamsCacheManager getCacheManager() {
    return cacheManager;
  }

  public static AppParamsManager getsInstance() {
    return getInstance();
  }

  public ParamsCacheManager getParamsStore() {
    return cacheManager;
  }

}
