/*
 * Static Android logging facade that sends messages to logcat and, for the debug, warn and error
 * levels, also to a LogFileWriter when one is open. The level methods all check one volatile
 * switch. Turning the switch on through setEnabled opens the file writer, and turning it off
 * closes and drops it, so file output exists only after setEnabled(true) has succeeded. The
 * four-string overloads build a tag of the form "from -> message" and a body of the form " :
 * source brief", then hand them to the two-string level methods. Banner methods frame the text
 * with the caller's thread, file, method and line, found by walking the stack.
 */
package com.quatevex.common.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/**
 * 日志记录工具
 * 包括日志写入文件
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    /**
     * Starts true, so logcat output works before setEnabled is ever called. File output does not,
     * because fileLogger is created only in setEnabled(true).
     */
    private static volatile boolean isEnabled = true;; // 日志输出与否，可设置

    public static boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Repeated calls with true keep the existing writer. If constructing the writer throws, the
     * failure is only logged and fileLogger stays null, so later file writes are skipped while
     * logcat logging goes on. Calling with false closes the writer before clearing the field.
     */
    public static void setEnabled(boolean isEnabled) {
        LogUtil.isEnabled = isEnabled;
        if (isEnabled) {
            try {
                if (fileLogger == null) {
                    fileLogger = new LogFileWriter();
                }
            } catch (RuntimeException e) {
                Log.e("LogHelper", e.toString());
            } catch (IOException e) {
                Log.e("LogHelper", e.toString());
            }

        } else {
            if (fileLogger != null) {
                fileLogger.close();
                fileLogger = null;
            }
        }
    }

    /**
     * Example: message load, from Home, source net and brief ok log under the tag "Home -> load"
     * with the text " : net ok". This goes through info, so it reaches logcat only and never the
     * file; any throwable from building or logging the text is printed and swallowed.
     */
    public static void infoWithSource(@NonNull String message, @NonNull String from, @NonNull String source,@NonNull String brief) {
        try {
            info(from + " -> " + message, " : " + source + " "
                    + brief);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void warnWithSource(@NonNull String message, @NonNull String from, @NonNull String source,@NonNull String brief) {

        LogUtil.warn(from + " -> " + message, " : " + source + " "
                + brief);
    }

    /**
     * Gives the same output as warnWithSource, because warn already mirrors to the file whenever a
     * writer is open.
     */
    public static void warnWithSourceToFile(@NonNull String message, @NonNull String from, @NonNull String source,@NonNull String brief) {

        LogUtil.warn(from + " -> " + message, " : " + source + " "
                + brief);
    }

    /**
     * Gives the same output as errorWithSource, because error already mirrors to the file whenever
     * a writer is open.
     */
    public static void errorWithSourceToFile(@NonNull String message, @NonNull String from, @NonNull String source,@NonNull String brief) {

        LogUtil.error(from + " -> " + message, " : " + source + " "
                + brief);
    }

    public static void errorWithSource(@NonNull String message, @NonNull String from, @NonNull String source,@NonNull String brief) {

        LogUtil.error(from + " -> " + message, " : " + source + " "
                + brief);
    }

    /**
     * Routes through debug rather than info. The entry is therefore written at DEBUG level to both
     * logcat and the file, and it is dropped when the composed text is blank.
     */
    public static void infoWithSourceToFile(@NonNull String message, @NonNull String from, @NonNull String source,@NonNull String brief) {

        LogUtil.debug(from + " -> " + message, " : " + source + " "
                + brief);
    }

    /**
     * 日志记录
     *
     * @param message 详细信息
     * @return void
     */
    @Deprecated
    public static void debug(String TAG, String message) {
        if (!isEnabled) {
            return;
        }
        // Messages that StringUtils.isBlank reports as blank reach neither logcat nor the file.
        if (!StringUtils.isBlank(message)) {
            Log.d(TAG, message);
            writeDebugToFile(TAG, message);
        }
    }

    /**
     * 输出一个Banner
     */
    private static String formatBanner(String message) {
        // Puts the caller location and the message between two dashed rules. When callerLocation
        // finds no frame, the text null appears in its place.
        return "------------------------------------------------------------------------------"
                + "\n|   " + callerLocation()
                + "\n|   " + message
                + "\n------------------------------------------------------------------------------";
    }

    /**
     * Walks the current stack from the top and returns the first frame that is not native, not in
     * Thread (getStackTrace itself) and not in LogUtil; that frame is the code that called into
     * LogUtil. Example result: [main:HomeActivity.java  onCreate:42]. Returns null if every frame
     * is skipped.
     */
    private static String callerLocation() {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        if (ste == null) {
            return null;
        }
        for (StackTraceElement st : ste) {
            if (st.isNativeMethod()) {
                continue;
            }
            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }
            if (st.getClassName().equals(LogUtil.class.getName())) {
                continue;
            }
            return "["+Thread.currentThread().getName()+":" + st.getFileName() + "  " + st.getMethodName() + ":" + st.getLineNumber() + "]";
        }
        return null;
    }

    /**
     * 提示信息
     *
     * @param message 详细信息
     * @return void
     */
    @Deprecated
    public static void info(String TAG, String message) {
        if (!isEnabled) {
            return;
        }
        // Logcat only; info entries are never written to the file.
        Log.i(TAG, message);
    }

    @Deprecated
    public static void infoBanner(String message) {
        if (!isEnabled) {
            return;
        }
        Log.i(TAG, formatBanner(message));
    }

    /**
     * 本模块功能的提示信息
     *
     * @param message 详细信息
     * @return void
     */
    @Deprecated
    public static void warn(String TAG, String message) {
        if (!isEnabled) {
            return;
        }
        Log.w(TAG, message);
        // Mirrors the entry to the file at WARN level only when a writer is open.
        writeWarnToFile(TAG, message);
    }

    /**
     * 错误信息
     *
     * @param message 详细信息
     * @return void
     */
    @Deprecated
    public static void error(String TAG, String message) {
        if (!isEnabled) {
            return;
        }
        Log.e(TAG, message);
        writeErrorToFile(TAG, message);
    }

    @Deprecated
    public static void errorBanner(String message) {
        if (!isEnabled) {
            return;
        }
        Log.e(TAG, formatBanner(message));
    }

    /**
     * 异常
     */
    public static void errorWithTrace(String message, Throwable ex) {
        if (!isEnabled) {
            return;
        }
        // Here message serves as the logcat tag and the caller location as the text, with the
        // throwable's stack trace attached.
        Log.e(message, callerLocation(), ex);
        // Only the exception's own message goes to the file, under the same tag. Nothing is
        // written when ex is null or its message is empty.
        if( ex != null && !TextUtils.isEmpty(ex.getMessage())){
            writeErrorToFile(message, ex.getMessage());
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable e) {
        if (!isEnabled) {
            return;
        }
        Log.e(tag, message, e);
        // As in errorWithTrace, the file receives e's message, not the message argument.
        if( e != null && !TextUtils.isEmpty(e.getMessage())){
            writeErrorToFile(tag, e.getMessage());
        }
    }

    /**
     * ERROR信息
     */
    public static void logError(String key, String value) {
        if (!isEnabled) {
            return;
        }
        // Logcat only; unlike error, nothing is mirrored to the file.
        Log.e(key, value);
    }

    /**
     * DEBUG信息
     */
    public static void logDebug(String tag, String msg) {
        if (!isEnabled) {
            return;
        }
        Log.d(tag, msg);
    }

    /* 简写：d/i/w/e 对应 debug/info/warn/error；四个参数的形式与 infoWithSource 的格式相同 */

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    /**
     * Composes the tag and text the same way infoWithSource does. The d path drops blank text, and
     * w and e also write to the file.
     */
    public static void d(String message, String from, String source, String brief) {
        debug(from + " -> " + message, " : " + source + " " + brief);
    }

    public static void i(String message, String from, String source, String brief) {
        info(from + " -> " + message, " : " + source + " " + brief);
    }

    public static void w(String message, String from, String source, String brief) {
        warn(from + " -> " + message, " : " + source + " " + brief);
    }

    public static void e(String message, String from, String source, String brief) {
        error(from + " -> " + message, " : " + source + " " + brief);
    }

    /**
     * Passes through d to the two-string debug, so the entry reaches logcat and the file at DEBUG
     * level.
     */
    public static void debug(String message, String from, String source, String brief) {
        d(message, from, source, brief);
    }

    public static void error(String message, String from, String source, String brief) {
        e(message, from, source, brief);
    }

    public static void debugWithSource(String message, String from, String source, String brief) {
        d(message, from, source, brief);
    }

    public static void infoBanner(String tag, String message) {
        if (!isEnabled) {
            return;
        }
        Log.i(tag, formatBanner(message));
    }

    /**
     * Null until setEnabled(true) succeeds, and null again after setEnabled(false); each write
     * helper checks for null before writing.
     */
    private static LogFileWriter fileLogger;

    /**
     * Each helper passes the matching android.util.Log level constant so the writer can label the
     * entry.
     */
    private static void writeErrorToFile(String tag, String msg) {
        if (fileLogger != null) {
            fileLogger.write(Log.ERROR, tag, msg);
        }
    }

    private static void writeWarnToFile(String tag, String msg) {
        if (fileLogger != null) {
            fileLogger.write(Log.WARN, tag, msg);
        }
    }

    private static void writeDebugToFile(String tag, String msg) {
        if (fileLogger != null) {
            fileLogger.write(Log.DEBUG, tag, msg);
        }
    }
}
