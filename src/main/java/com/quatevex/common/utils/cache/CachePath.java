/*
 * Defines three cache stage names, which the CachePathStage annotation restricts at compile time,
 * and turns a path string into a key.
 */
package com.quatevex.common.utils.cache;

import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.quatevex.common.utils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CachePath {

  /**
   * 缓存阶段。
   */
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({RES_ZIP_STAGE, UN_ZIP_STAGE, DEFAULT_STAGE})
  public @interface CachePathStage {
  }

  public static final String RES_ZIP_STAGE = "resZip";
  public static final String UN_ZIP_STAGE = "unZip";
  public static final String DEFAULT_STAGE = "def";

  /**
   * Null or empty input comes back unchanged; anything else is replaced by the result of
   * StringUtils.md5Bytes.
   */
  public static String resolvePath(String path) {
    return TextUtils.isEmpty(path) ? path : StringUtils.md5Bytes(path);
  }

}
