/*
 * Resolves temporary share directories under the app cache and creates them on demand.
 */
package onekeyshare.ui;

import android.content.Context;

import java.io.File;

/**
 * 分享用的临时文件目录
 */
public class ShareFileUtils {

    /**
     * 应用缓存目录下的子目录路径（优先外部缓存目录）
     */
    public static String getTempDir(Context context, String dirName) {
        File cacheDir = context.getExternalCacheDir();
        // getExternalCacheDir gives null when external storage is unavailable, so the internal
        // cache is the fallback.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, dirName).getAbsolutePath();
    }

    /**
     * 目录不存在时创建
     */
    public static boolean createDir(String dirPath) {
        File dir = new File(dirPath);
        // Gives true if the directory already exists or mkdirs made it, otherwise false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
