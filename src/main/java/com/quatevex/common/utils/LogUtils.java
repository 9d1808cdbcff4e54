/*
 * Formats structured log calls into a tag and message and forwards them to LogUtil. logInfo,
 * logWarning, logDebug and logError build a tag from the class name and extra tag and a message
 * from the method name and text, then hand these to the deprecated *Log methods, which prefix the
 * tag before calling LogUtil. info and error are aliases for two of these, while log and d pass
 * straight through to LogUtil with no formatting.
 */
package com.quatevex.common.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class LogUtils {
	private static boolean debugEnabled = false;
	private static final String TAG = "LogInfoUtil";

	private static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void init() {
    }

	/**
	 * Appends "()" to a non-empty method name that has no parentheses, so "onCreate" becomes
	 * "onCreate()" and "load(x)" stays as is; the message is a space, the method name, a space and
	 * logMsg, and the tag is className -> extraTag. The two steps sit in separate try blocks, so a
	 * failure while formatting the name still lets the line be logged.
	 */
	public static void logInfo(@NonNull String extraTag, @NonNull String className,
                               @NonNull String methodName, @NonNull String logMsg) {
		try {
			if (!TextUtils.isEmpty(methodName) && !methodName.contains("(") && !methodName.contains(")")) {
				methodName += "()";
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			String msg = " ";
			msg += methodName + " ";
			msg += logMsg;
			infoLog(className + " -> " + extraTag, msg);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Same formatting as logInfo, sent through warnLog.
	 */
	public static void logWarning(@NonNull String extraTag, @NonNull String className,
                                  @NonNull String methodName, @NonNull String logMsg) {
		try {
			if (!TextUtils.isEmpty(methodName) && !methodName.contains("(") && !methodName.contains(")")) {
				methodName += "()";
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			String msg = " ";
			msg += methodName + " ";
			msg += logMsg;
			warnLog(className + " -> " + extraTag, msg);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Same formatting as logInfo, sent through debugLog.
	 */
	public static void logDebug(@NonNull String extraTag, @NonNull String className,
                                @NonNull String methodName, @NonNull String logMsg) {
		try {
			if (!TextUtils.isEmpty(methodName) && !methodName.contains("(") && !methodName.contains(")")) {
				methodName += "()";
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			String msg = " ";
			msg += methodName + " ";
			msg += logMsg;
			debugLog(className + " -> " + extraTag, msg);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * Same formatting as logInfo, sent through errorLog.
	 */
	public static void logError(@NonNull String extraTag, @NonNull String className,
                                @NonNull String methodName, @NonNull String logMsg) {
		try {
			if (!TextUtils.isEmpty(methodName) && !methodName.contains("(") && !methodName.contains(")")) {
				methodName += "()";
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		try {
			String msg = " ";
			msg += methodName + " ";
			msg += logMsg;
			errorLog(className + " -> " + extraTag, msg);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private static String getDateSuffix() {
		long time = System.currentTimeMillis();
		String date = DateUtils.format("yyyy-MM-dd HH:mm:ss", time);
		date = ",date: " + date;
		return date;
	}

	/**
	 * Passes tag and message straight to LogUtil, skipping the method-name formatting and the tag
	 * prefix.
	 */
	public static void log(String tag, String msg) {
		LogUtil.info(tag, msg);
	}

	public static void d(String tag, String msg) {
		LogUtil.debug(tag, msg);
	}

	/**
	 * Alias for logInfo, as error below is for logError.
	 */
	public static void info(@NonNull String extraTag, @NonNull String className,
							@NonNull String methodName, @NonNull String logMsg) {
		logInfo(extraTag, className, methodName, logMsg);
	}

	public static void error(@NonNull String extraTag, @NonNull String className,
							 @NonNull String methodName, @NonNull String logMsg) {
		logError(extraTag, className, methodName, logMsg);
	}

    @Deprecated
	public static void infoLog(String tag, String msg) {
		// Each of the four *Log methods adds the [LoganInfoUtil] prefix to the tag; log and d do
		// not.
		LogUtil.info("[LoganInfoUtil] " + tag, msg);
		if (isDebugEnabled()) {
		} else {
		}
	}

    @Deprecated
	public static void warnLog(String tag, String msg) {
		LogUtil.warn("[LoganInfoUtil] " + tag, msg);
		if (isDebugEnabled()) {
		} else {
		}
	}

    @Deprecated
	public static void debugLog(String tag, String msg) {
		LogUtil.error("[LoganInfoUtil] " + tag, msg);
		if (isDebugEnabled()) {
		} else {
		}
	}

    @Deprecated
	public static void errorLog(String tag, String msg) {
		LogUtil.error("[LoganInfoUtil] " + tag, msg);
		if (isDebugEnabled()) {
		} else {
		}
	}
}
