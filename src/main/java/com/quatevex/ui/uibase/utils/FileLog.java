/*
 * Appends timestamped, level-labelled lines to one log file in a folder under the external storage
 * root. The constructor throws if that root is missing, creates the folder and file, and opens one
 * append-mode FileWriter kept as shared state. Each writeLog call first recreates the file and
 * reopens that writer if the file has vanished, then writes and flushes one line; close releases
 * the writer.
 */
package com.quatevex.ui.uibase.utils;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志文件
 */
class FileLog {
    // 日志文件存放在 SD 卡根目录下的 SportsLog/SportsLog.log
    public static final String externalRootPath
            = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String logFolderName = "SportsLog";
    public static final String logFolderPath
            = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + logFolderName + "/";
    /**
     * With logFolderName "SportsLog" this resolves to <root>/SportsLog/SportsLog.log.
     */
    public static final String logFilePath = logFolderPath + logFolderName + ".log";
    public static final int maxLogLength = 20;
    private static final String logTag = "LogHelper";
    // 按日志级别下标对应的名称
    private static String[] levelNames = new String[8];

    static {
        // Indexes follow the android.util.Log priorities VERBOSE (2) through ASSERT (7); a level
        // outside 0..7 makes writeLog throw ArrayIndexOutOfBoundsException.
        levelNames[0] = "";
        levelNames[1] = "";
        levelNames[2] = "verbose";
        levelNames[3] = "debug";
        levelNames[4] = "info";
        levelNames[5] = "warn";
        levelNames[6] = "error";
        levelNames[7] = "ASSERT";
    }

    private FileWriter writer;

    public FileLog() throws RuntimeException, IOException {
        if (!(new File(externalRootPath)).exists()) {
            throw new RuntimeException("SD card not exists!");
        }
        ensureDirectory(logFolderPath);
        File logFile = new File(logFilePath);
        // A failed create is only logged; the FileWriter below may still create the file or throw
        // IOException.
        if (!logFile.exists() && !logFile.createNewFile()) {
            Log.e(logTag, "Create new file failed.");
        }
        writer = new FileWriter(logFile, true);
    }

    /**
     * Returns true if the folder already exists or was created.
     */
    public static boolean ensureDirectory(@NonNull String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            return folder.mkdirs();
        }
        return folder.exists();
    }


    public void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void ensureLogFile() {
        File logFile = new File(logFilePath);
        if (!logFile.exists()) {
            try {
                if (!logFile.createNewFile()) {
                    Log.e(logTag, "Create new file failed.");
                }
                // The old writer points at the deleted file, so it is closed before a new one
                // opens on the recreated file.
                close();
                writer = new FileWriter(logFile, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void writeLog(int level, String tag, String message) {
        ensureLogFile();
        Date time = new Date();
        // The kk hour field runs 1 to 24, so five past midnight prints as 24:05.
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss.SSS");
        String strTime = df.format(time);
        StringBuffer sb = new StringBuffer(strTime);
        sb.append(' ');
        sb.append(levelNames[level]);
        sb.append(' ');
        sb.append(tag);
        sb.append(' ');
        sb.append(message);
        sb.append('\n');
        String line = sb.toString();

        try {
            writer.write(line);
            // Flushing each line puts it in the file even if close is never called; write errors
            // are logged and the line is dropped.
            writer.flush();
        } catch (Exception e) {
            Log.e("FileLog", "", e);
        }
    }


}
