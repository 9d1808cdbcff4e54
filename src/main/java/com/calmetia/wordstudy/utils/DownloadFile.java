/*
 * Downloads a URL to a local file on its own thread. It reports progress as a percentage, then
 * ends with a success or failure callback that gets the file path. Another thread may call
 * setCancelled to stop the copy loop early.
 */
package com.calmetia.wordstudy.utils;

import com.quatevex.common.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 文件下载的线程
 */

public class DownloadFile extends Thread {
    private String url;
    private DownloadListener listener;
    private String filePath;
    /**
     * Volatile because a caller's thread writes it while the download loop reads it.
     */
    private volatile boolean cancelled;

    public DownloadFile(String url, DownloadListener listener, String filePath) {
        this.url = url;
        this.listener = listener;
        this.filePath = filePath;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            URL uri = new URL(url);
            URLConnection conn = uri.openConnection();
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            conn.connect();
            inputStream = conn.getInputStream();
            int totalLength = conn.getContentLength();
            // A missing length (-1) or a zero length counts as failure, since the progress math
            // needs a positive total.
            if (totalLength <= 0) {
                FileUtils.closeQuietly(inputStream);
                listener.onfail(file.getPath());
                return;
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            int hasRead = 0;
            listener.onProgress(0);
            // The read happens before the cancel check, so a chunk read after cancellation is
            // discarded unwritten.
            while ((length = inputStream.read(buffer)) != -1 && !cancelled) {
                fos.write(buffer, 0, length);
                hasRead += length;
                // Example: 512000 of 1024000 bytes gives 50.
                int i = (int) (hasRead * 100.0 / (totalLength * 1.0));
                listener.onProgress(i);
            }
            fos.close();
            inputStream.close();
            // A cancelled download reports failure, and the partly written file stays at the path.
            if (!cancelled) {
                listener.onSuccess(file.getPath());
            } else {
                listener.onfail(file.getPath());
            }
        } catch (Exception e) {
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly(inputStream);
            listener.onfail(file.getPath());
        }
    }

    /**
     * 下载文件的监听回调
     */
    public interface DownloadListener {
        void onSuccess(String path);
        void onProgress(int progress);
        void onfail(String errorInfo);
    }
}
