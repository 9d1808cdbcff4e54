/*
 * Small file helpers for reading and writing text, copying, creating directories and deleting.
 * Reads go through readAll, which drains a stream into memory in 8 KB chunks, and are decoded as
 * UTF-8. Writes and copies create missing parent directories first. Failures are logged and
 * reported as null or false instead of thrown, and each file or asset stream opened here is closed
 * in a finally block through closeQuietly.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件读写工具
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 读取 assets 下的文本文件（UTF-8），失败返回 null
     */
    public static String readAssetFile(Context context, String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // The whole asset is loaded into memory before decoding, which suits small text files.
            return new String(readAll(in), UTF_8);
        } catch (IOException e) {
            LogUtil.warn(TAG, "readAssetFile() " + fileName + " " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 读取文本文件（UTF-8），不存在或失败返回 null
     */
    public static String readFile(String path) {
        // A missing path returns null without an exception, while a directory path passes
        // fileExists, then fails in FileInputStream and is logged and returned as null.
        if (!fileExists(path)) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return new String(readAll(in), UTF_8);
        } catch (IOException e) {
            LogUtil.warn(TAG, "readFile() " + path + " " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 以 charset 编码写入文本（覆盖），父目录不存在时创建
     */
    public static boolean writeString(String content, String path, Charset charset) {
        if (content == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked, and if it failed, opening the stream throws and
            // the method returns false.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream without append truncates any existing file, so this replaces its
            // content, and a null charset falls back to UTF-8.
            out = new FileOutputStream(file);
            out.write(content.getBytes(charset != null ? charset : UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.warn(TAG, "writeString() " + path + " " + e.getMessage());
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 确保目录存在（不存在时逐级创建）
     *
     * @return 目录已存在或创建成功
     */
    public static boolean createFile(File dir) {
        if (dir == null) {
            return false;
        }
        // An existing path that is a regular file returns false, since it can't serve as the
        // directory.
        if (dir.exists()) {
            return dir.isDirectory();
        }
        return dir.mkdirs();
    }

    /**
     * 文件状态说明，用于日志
     */
    public static String getFileStatus(File file) {
        if (file == null) {
            return "file=null";
        }
        return "path=" + file.getAbsolutePath()
                + ",exists=" + file.exists()
                + ",isDirectory=" + file.isDirectory()
                + ",canRead=" + file.canRead()
                + ",canWrite=" + file.canWrite()
                + ",parentExists=" + (file.getParentFile() != null && file.getParentFile().exists());
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 复制文件，目标的父目录不存在时创建
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (!fileExists(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            out = new FileOutputStream(dest);
            // Copying in 8 KB chunks keeps large files out of memory, and an existing destination
            // file is overwritten.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtil.warn(TAG, "copyFile() " + srcPath + " -> " + destPath + " " + e.getMessage());
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * 删除一个文件（不删除目录）
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // isFile makes directories and missing paths return false without any delete attempt.
        return file.isFile() && file.delete();
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deletePath(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursive(new File(path));
    }

    /**
     * 删除文件或目录（含其中所有内容）
     */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are removed first because File.delete fails on a non-empty directory, and a
        // child that can't be deleted leaves the directory non-empty, so the final delete and the
        // result are false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        return file.delete();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * Close errors are ignored, since the read or write result has already been decided.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
