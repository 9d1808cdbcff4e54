/*
 * Static helpers for the player: formatting playback time, finding the Activity behind a possibly
 * wrapped Context, switching that Activity in and out of fullscreen, and reading system brightness
 * as a 0..1 window value.
 */
package com.quatevex.videoplayerlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import java.util.Locale;

/**
 * 播放器用到的时间格式化与界面（Activity、ActionBar、亮度）工具
 */
public class TimeUtils {

    /**
     * 毫秒转成 mm:ss，超过一小时为 HH:mm:ss
     */
    public static String formatTime(long milliseconds) {
        // Zero and negative durations both show as 00:00.
        if (milliseconds <= 0) {
            return "00:00";
        }
        // Any remainder below one second is dropped. For example, 3,725,400 ms gives 3725 s, that
        // is 1 hour, 2 minutes and 5 seconds, shown as 01:02:05, while 65,000 ms shows as 01:05.
        long totalSeconds = milliseconds / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * 从 Context（可能是 ContextWrapper）中找到所在的 Activity，找不到时为 null
     */
    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; reaching a base context that
        // is not a wrapper ends the search with null.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 全屏时隐藏 ActionBar 和状态栏
     */
    public static void hideActionBar(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        if (activity instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();
            if (ab != null) {
                // With the show and hide animation off, the bar disappears at once instead of
                // animating while the layout changes.
                ab.setShowHideAnimationEnabled(false);
                ab.hide();
            }
        }
        // FLAG_FULLSCREEN hides the status bar; showActionBar clears this same flag.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 退出全屏时恢复 ActionBar 和状态栏
     */
    public static void showActionBar(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        if (activity instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                ab.show();
            }
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 系统亮度，换算成窗口亮度的 0~1
     */
    public static float getSystemBrightness(Activity activity) {
        if (activity == null) {
            return 0.5f;
        }
        try {
            int value = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // Dividing by 255 maps the setting onto the 0..1 scale of a window's screenBrightness,
            // so 128 gives about 0.50. The value 0.5 is also returned when there is no activity or
            // the setting is missing.
            return value / 255f;
        } catch (Settings.SettingNotFoundException e) {
            return 0.5f;
        }
    }
}
