/*
 * Filesystem helpers for downloads: making a folder exist and deleting a file or a whole directory
 * tree. Both return false at once for a null or empty path.
 */
package com.quatevex.downloadlibrary.core.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 下载文件工具
 */
public class FileUtils {

    /**
     * 确保目录存在
     */
    public static boolean createFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing folder counts as success; mkdirs also creates missing parents, and returns
        // false if a regular file already sits at the path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean delFileOrFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children go depth-first and their results are ignored, so a failed child
                    // shows up only as the final delete returning false.
                    delFileOrFolder(child.getAbsolutePath());
                }
            }
        }
        return file.delete();
    }
}
