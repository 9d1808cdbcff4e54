/*
 * Reads, writes and deletes text files in one folder, wordstudy/cache/<directory>, placed either
 * in the app's cache directory or on external storage. The static factories choose the folder, and
 * the constructor resolves it once through buildPath and creates it. Every file operation then
 * joins a file name onto that stored cachePath. Work outside the app's cache directory first
 * checks the write-storage permission. Failures are logged or printed instead of thrown, so
 * callers see null or nothing happening.
 */
package com.quatevex.common.utils.cache;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.quatevex.common.Core;
import com.quatevex.common.thread.ThreadPoolManager;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;

import java.io.File;
import java.nio.charset.Charset;

public class FileCache {

  /**
   * 默认使用内置存储缓存
   * @return 获得一个FileCache
   */
  public static FileCache getDefault() {
    // Resolves to <app cache dir>/wordstudy/cache/def.
    return open(CachePath.DEFAULT_STAGE, true);
  }

  /**
   * @param directory FileCache存储的文件夹
   * @param privateCache 是否使用应用内部缓存目录
   */
  public static FileCache open(String directory, boolean privateCache) {
    return new FileCache(directory, privateCache);
  }

  /**
   * @param directory FileCache存储的文件夹
   * @return 通过文件夹的名字获得一个FileCache
   */
  public static FileCache getByName(String directory) {
    return open(directory, true);
  }

  private final String charsetName = "UTF-8";
  private final String suffix = "";
  private final String cacheRoot = "wordstudy/cache/";

  private String cachePath;

  /**
   * @param directory 文件缓存在缓存根目录下的wordstudy/cache/目录下的directory文件夹中
   * @param privateCache 为true时使用应用内部缓存目录，否则使用外部存储
   */
  private FileCache(String directory,boolean privateCache) {
    // Any failure, for example from buildPath, is printed and swallowed; cachePath then stays
    // null, getDirectory returns null and clearDirectory does nothing.
    try {
      String path = cacheRoot + directory;
      cachePath = buildPath(path, privateCache);
      File f = new File(cachePath);

      if (!f.exists()) {
        f.mkdirs();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * @param privateCache 是否使用应用内部缓存目录
   * @return 默认文件夹的FileCache
   */
  public static FileCache getDefaultExternal(boolean privateCache) {
    return open(CachePath.DEFAULT_STAGE, privateCache);
  }

  public String getDirectory() {
    return cachePath;
  }

  private String fileOf(String fileName) {
    return cachePath + File.separator + fileName;
  }

  private static Charset charsetFor(String charsetName) {
    return charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
  }

  private static Charset nonNullCharset(Charset charset) {
    return charset == null ? Charset.defaultCharset() : charset;
  }

  /**
   * 将数据写入到缓存文件里
   */
  public synchronized void writeFile(String fileName, String content) {
    try {
      // Null or empty content writes nothing, so an existing file keeps its old contents.
      if (TextUtils.isEmpty(content)) {
        return;
      }
      // Writes need WRITE_EXTERNAL_STORAGE unless this cache lives in the app's private folder.
      if (!isPrivateCache() && !hasStoragePermission()) {
        LogUtil.info("CacheUtils ", "writeFile() fileName=" + fileName + "  没有读写权限");
        return;
      }

      FileUtils.writeString(content, fileOf(fileName), charsetFor(charsetName));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 读取缓存文件的数据
   */
  public String readFile(String fileName) {
    // Returns null in three cases: no permission for an external folder, a missing file, or a read
    // error.
    if (!isPrivateCache() && !hasStoragePermission()) {
      LogUtil.info("CacheUtils ", "readFile() fileName=" + fileName + "  没有读写权限");
      return null;
    }
    try {
      if (fileExists(fileName)) {
        return FileUtils.readFile(fileOf(fileName));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 清除该FileCache所在文件夹里面的缓存
   */
  public void clearDirectory() {
    if (TextUtils.isEmpty(getDirectory())) {
      return;
    }
    try {
      // Runs without a permission check and does not recreate the folder afterwards.
      FileUtils.deleteRecursive(new File(getDirectory()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除指定的缓存文件
   */
  public void deleteFile(String fileName) {
    try {
      // Unlike readFile and writeFile, this checks the permission even for a private cache, so on
      // Android 6.0 and later without it nothing is deleted.
      if (!hasStoragePermission()) {
        LogUtil.info("CacheUtils ", "deleteCacheFile() fileName=" + fileName + "  没有读写权限");
        return;
      }
      File f = new File(fileOf(fileName));
      // Only a regular file is removed; a directory of the same name is left alone, and the delete
      // result is ignored.
      if (f.exists() && f.isFile()) {
        f.delete();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 在后台线程清除应用内部缓存目录和外部存储下的缓存数据
   */
  public void clearCache() {
    // The permission is checked on the calling thread and deletion runs on a pool thread, so the
    // method returns before the files are gone.
    if (!hasStoragePermission()) {
      LogUtil.info("CacheUtils ", "clearCache() 没有读写权限");
      return;
    }

    ThreadPoolManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        try {
          // Clears the whole wordstudy/cache root on both storages, not just this folder; if a
          // removable card is unmounted, buildPath(cacheRoot, false) also yields the private path,
          // so the same tree is deleted twice.
          FileUtils.deleteRecursive(new File(buildPath(cacheRoot, false)));
          FileUtils.deleteRecursive(new File(buildPath(cacheRoot, true)));
        } catch (Throwable e) {
          e.printStackTrace();
        }
      }
    });

  }

  private boolean fileExists(String fileName) {
    return new File(this.fileOf(fileName)).exists();
  }

  private boolean isPrivateCache() {
    // The trailing separator keeps a sibling path such as <cacheDir>2/x from matching the prefix.
    return cachePath != null
        && cachePath.startsWith(Core.getContext().getCacheDir().getPath() + File.separator);
  }

  public String buildPath(String dirName, boolean privateCache) {

    // External storage is used only when privateCache is false and the card is mounted or built
    // in; for example, privateCache false with a removed removable card falls back to the app
    // cache directory.
    if (!privateCache
        && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable())) {
      return Environment.getExternalStorageDirectory().getAbsolutePath()
          + File.separator
          + dirName;
    } else {
      return Core.getContext().getCacheDir().getPath()
          + File.separator
          + dirName;
    }

  }

  private boolean hasStoragePermission() {
    // Below Android 6.0 permissions are granted at install time, so this returns true without a
    // check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (PackageManager.PERMISSION_GRANTED
          != Core.getContext().checkSelfPermission(
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        return false;
      }
    }
    return true;
  }

}
