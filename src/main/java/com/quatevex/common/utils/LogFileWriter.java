/*
 * Appends formatted log lines to one file per local day under the app's files directory. The
 * constructor throws IOException when there is no context or the directory can't be created. write
 * opens the day's file lazily in append mode, switches files when the day changes and flushes
 * after each line, and close releases the current file. Both methods are synchronized, which also
 * guards the shared SimpleDateFormat instances, since those aren't thread-safe.
 */
package com.quatevex.common.utils;

import android.util.Log;

import com.quatevex.common.Core;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件写入：每天一个文件，位于应用私有目录 files/log/ 下，一行一条：
 * "时间 级别/标签: 内容"
 */
public class LogFileWriter {

    private static final String DIR_NAME = "log";

    private final File dir;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
    /**
     * This is the open writer for currentDay, null before the first write and after close, and the
     * next write reopens it in append mode.
     */
    private Writer writer;
    private String currentDay;

    /**
     * @throws IOException 应用还没有Context或目录无法创建
     */
    public LogFileWriter() throws IOException {
        if (Core.getContext() == null) {
            throw new IOException("no context for log file");
        }
        dir = new File(Core.getContext().getFilesDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("can not create log dir " + dir);
        }
    }

    /**
     * @param level {@link Log#DEBUG}、{@link Log#ERROR} 等
     */
    public synchronized void write(int level, String tag, String message) {
        try {
            Date now = new Date();
            String day = dayFormat.format(now);
            // Comparing the yyyyMMdd string moves to a new file on the first write after midnight,
            // and append mode keeps earlier lines of the same day, including those from another
            // writer instance.
            if (writer == null || !day.equals(currentDay)) {
                closeWriter();
                writer = new FileWriter(new File(dir, day + ".log"), true);
                currentDay = day;
            }
            writer.write(timeFormat.format(now) + " " + levelName(level) + "/" + tag + ": " + message + "\n");
            // Flushing every line gets each line into the file even if close is never called.
            writer.flush();
        } catch (IOException e) {
            Log.e("LogFileWriter", e.toString());
        }
    }

    public synchronized void close() {
        closeWriter();
    }

    private void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    private static String levelName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                // Unknown levels are printed as their number, e.g. Log.ASSERT (7) prints as 7.
                return String.valueOf(level);
        }
    }
}
