/*
 * Thin wrapper over android.util.Log. Info messages are always written, while verbose, debug and
 * error messages are written only when DebugConfig.enabled is true. The one-argument overloads log
 * under the fixed tag CJT.
 */
package com.quatevex.zth_camera.util;

import android.util.Log;

import com.quatevex.zth_camera.DebugConfig;

public class Logger {
	private static final String TAG = "CJT";
	public static void logInfo(String tag, String info){
		Log.i(tag, info);
	}
	
	public static void logVerbose(String tag, String info){
		if (DebugConfig.enabled) {
			Log.v(tag, info);
		}
	}
	public static void logDebug(String tag, String info){
		if (DebugConfig.enabled) {
			Log.d(tag, info);
		}
	}
	public static void logError(String tag, String info){
		if (DebugConfig.enabled) {
			Log.e(tag, info);
		}
	}
	public static void logInfo(String info){
		logInfo(TAG, info);
	}
	public static void logVerbose(String info){
		logVerbose(TAG, info);
	}
	public static void logDebug(String info){
		logDebug(TAG, info);
	}
	public static void logError(String info){
		logError(TAG, info);
	}
}
