/*
 * Extracts the entries of a zip archive into a target directory on an AsyncTask background thread
 * and reports the outcome to a listener on the main thread. execute resets the volatile cancelled
 * flag and builds a new task on each call; cancel sets the flag, which the entry loop checks
 * before each entry, and interrupts the task. The listener gets either success or an error with
 * code -1, depending on whether any exception was raised during extraction.
 */
package com.quatevex.common.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUnzipTask {
    public static final String TAG = "FileUnzipTask";

    private static final int BUFFER_SIZE = 2048;

    private FileUnzipListener listener;
    private AsyncTask task;
    private String targetDir;
    private String zipPath;
    private volatile boolean cancelled;

    public FileUnzipTask(String zipPath, String targetDir, FileUnzipListener listener) {
        this.listener = listener;
        this.targetDir = targetDir;
        this.zipPath = zipPath;
    }

    /**
     * 停止解压任务
     *
     */
    public void cancel() {
        // Does nothing before execute has run; once cancelled, AsyncTask calls onCancelled instead
        // of onPostExecute, so the listener is not notified.
        if (this.task != null) {
            cancelled = true;
            task.cancel(true);
        }
    }

    /**
     * 开始zip解压任务
     */
    public void execute() {
        cancelled = false;
        task = new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                return unzipInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                onUnzipResult((Boolean) result);
            }

            /**
             * 子线程中进行实际的解压过程
             *
             * @return 返回解压结果
             */
            protected Boolean unzipInBackground(Object... params) {
                Boolean result;
                ZipFile zipFile = null;
                try {
                    //如果输出目录不存在，则创建对应的输出目录
                    File outputFileDir = new File(targetDir);
                    if (!outputFileDir.exists()) {
                        outputFileDir.mkdirs();
                    }

                    // Any failure from here on, including an unreadable archive, is caught below
                    // and becomes a false result.
                    zipFile = new ZipFile(zipPath);
                    Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();

                    // Cancelling stops only between entries; the entry already being written is
                    // finished first.
                    while (zipEntries.hasMoreElements() && cancelled == false) {
                        ZipEntry entry = zipEntries.nextElement();
                        InputStream in = zipFile.getInputStream(entry);

                        String entryName = targetDir + File.separator + entry.getName();

                        // Adding the separator to the canonical target path keeps a sibling such
                        // as out2 from passing as inside out.
                        File temp = new File(entryName);

                        //跳过会解压到目标目录之外的条目
                        if (!temp.getCanonicalPath().startsWith(outputFileDir.getCanonicalPath() + File.separator)) {
                            in.close();
                            continue;
                        }

                        // An entry whose path already exists as a directory needs nothing written.
                        if (temp.isDirectory()) {
                            continue;
                        }
                        //如果文件不存在，则生成文件
                        if (!temp.exists()) {
                            //如果上级目录也不存在生成对应的上级目录目录
                            File parentDir = temp.getParentFile();
                            if (!parentDir.exists()) {
                                parentDir.mkdirs();
                            }
                            //如果是目录，则创建目录并跳过当前循环
                            if (entry.isDirectory()) {
                                temp.mkdirs();
                                continue;
                            }
                            temp.createNewFile();
                        }

                        // The nested finally closes the output stream even when closing the entry
                        // stream throws.
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(temp);
                            byte[] buffer = new byte[BUFFER_SIZE];
                            int len = 0;
                            // read returns -1 at the end of the entry, which ends the copy.
                            while ((len = in.read(buffer)) > 0) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            try {
                                in.close();
                            } finally {
                                if (out != null) {
                                    out.close();
                                }
                            }
                        }
                    }
                    // Also reached after a cancel that stops the loop early.
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                } finally {
                    // Runs on every path, so the archive is released whether extraction finished
                    // or failed.
                    FileUtils.closeQuietly(zipFile);
                }
                return result;
            }

            /**
             * 将解压结果回调给监听者
             */
            protected void onUnzipResult(Boolean result) {
                LogUtil.debug(TAG, "unzip task onPostExecute result=" + result);
                // Unboxing is safe here because unzipInBackground sets result in both the success
                // and the exception branch.
                if (result) {
                    listener.onUnzipSuccess(zipPath, targetDir);
                } else {
                    listener.onUnzipError(-1, zipPath, targetDir);
                }
            }

        };
        task.execute();
    }

    public interface FileUnzipListener {
        void onUnzipSuccess(String sourceFilePath, String targetFilePath);

        void onUnzipError(int error, String sourceFilePath, String targetFilePath);
    }
}
