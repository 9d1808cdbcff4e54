/*
 * Downloads remote files once per URL and remembers where each one was saved. addTask starts a
 * download through FileDownloadHelper and records the URL-to-local-path mapping only when the
 * download succeeds. getLocalPath answers from that record and drops entries whose file no longer
 * exists. clearCache deletes a folder in the background and discards the singleton, so the next
 * getInstance starts with an empty record.
 */
package com.calmetia.wordstudy.utils;

import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.FileUtils;
import com.quatevex.common.utils.LogUtil;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class FileDownloadManager {

    private static FileDownloadManager instance;

    private FileDownloadHelper downloadHelper;
    private ConcurrentHashMap<String, String> downloadedPaths;

    public static FileDownloadManager getInstance() {
        if (instance == null) {
            instance = new FileDownloadManager();
        }
        return instance;
    }

    private FileDownloadManager() {
        downloadHelper = new FileDownloadHelper();
        downloadedPaths = new ConcurrentHashMap<>();
    }


    public void addTask(final String url, String saveDir) {
        LogUtil.debug("FileDownloadManger", "addTask() url =" + url);
        if (downloadedPaths.containsKey(url)) {
            return;
        }
        // The file name is everything after the last slash, so a URL ending in /words/apple.mp3 is
        // saved as apple.mp3.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        downloadHelper.download(url, saveDir, fileName, new FileDownloadHelper.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String url, String filePath) {
                LogUtil.debug("FileDownloadManger", " addTask(): download success path =" + filePath);
                downloadedPaths.put(url, filePath);
            }

            @Override
            public void onDownloading(String url, int progress) {

            }

            // A failed URL is never recorded, so a later addTask for it downloads again.
            @Override
            public void onDownloadFailed(String url, Exception e) {

            }
        });
    }


    public synchronized String getLocalPath(String resourceUrl) {
        if (downloadedPaths.containsKey(resourceUrl)) {
            String path = downloadedPaths.get(resourceUrl);
            File file = new File(path);
            // 文件存在才返回，否则移除记录
            if (file.exists()) {
                return path;
            } else {
                downloadedPaths.remove(resourceUrl);
            }
        }
        return "";
    }

    public void clearCache(final String dir) {
        new Thread(new SafeRunnable() {
            @Override
            public void execute() {
                FileUtils.deletePath(dir);
                // Callers that still hold the old instance keep its old record.
                instance = null;
            }
        }).start();
    }
}
