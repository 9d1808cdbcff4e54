/*
 * Collects the absolute paths of writable storage directories as a list of strings. The primary
 * external storage directory comes first, but only if it is mounted and writable. After it come
 * the mount points parsed from the output of the shell command "mount" that pass a set of keyword
 * filters. If running or reading the command fails, the stack trace is printed and whatever was
 * collected so far is returned, so the result may be empty but is never null.
 */
package com.calmetia.wordstudy.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ExternalStorageUtils {

    /**
     * The private constructor stops instantiation, because the class only holds a static method.
     */
    private ExternalStorageUtils() {}

    public static List<String> getExternalStoragePaths() {
        List<String> ret = new ArrayList<String>();
        String mainSDState = Environment.getExternalStorageState();//获取主存储卡的状态
        final File mainSDPath = Environment.getExternalStorageDirectory();//获取主存储卡的路径
        // The primary path is added only when its state is MEDIA_MOUNTED and it is an existing,
        // writable directory.
        if (Environment.MEDIA_MOUNTED.equals(mainSDState)) {
            if(mainSDPath.exists() && mainSDPath.isDirectory() && mainSDPath.canWrite()){
                ret.add(mainSDPath.getAbsolutePath());
            }
        }
        InputStream inputStream = null;
        BufferedReader br = null;
        InputStreamReader ir = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Each line of the mount output describes one mounted filesystem, and the loop below
            // reads them one line at a time.
            Process process = runtime.exec("mount");

            inputStream = process.getInputStream();
            ir = new InputStreamReader(inputStream);//转换字符的流对象，将字节流对象转换成字符流对象
            br = new BufferedReader(ir);//缓存流方法
            String line;//定义line表示每一行
            while ((line = br.readLine()) != null) {//遍历集合中的每一行
                // The substring checks run against the whole line, including device name and
                // options. A line is kept only if it has at least one include keyword and none of
                // the exclude keywords.
                if (line.contains("fat") || line.contains("fuse") || line.contains("storage")) {
                    if (!line.contains("secure") && !line.contains("asec") &&
                            !line.contains("firmware") && !line.contains("shell") &&
                            !line.contains("obb") && !line.contains("legacy") &&
                            !line.contains("data")) {
                        // The second space-separated token is taken as the mount point. For
                        // example, "/dev/fuse /storage/ABCD-1234 fuse rw" gives
                        // "/storage/ABCD-1234". Two spaces in a row give an empty token, which
                        // then fails the "/" check.
                        String[] parts = line.split(" ");
                        if (parts.length <= 1) {
                            continue;
                        }
                        String mountPoint = parts[1];
                        if (mountPoint.contains("/") && !mountPoint.contains("data") && !mountPoint.contains("MessageData")) {
                            File tempFile = new File(mountPoint);
                            // Comparing with the primary path keeps the directory added at the top
                            // from being added a second time.
                            if(tempFile.exists() && tempFile.isDirectory() && tempFile.canWrite() && !mountPoint.equals(mainSDPath.getAbsolutePath())){
                                ret.add(mountPoint);//遍历集合添加到list集合中
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught here, and the list built so far is still returned.
            e.printStackTrace();
        } finally {
            // The readers are closed from the outermost inward, each in its own try, so a failed
            // close does not skip the others.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (ir != null) {
                try {
                    ir.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }
}
