/*
 * Converts between dp, sp and px and reads screen size, density and status bar height. Static
 * fields hold orientation-independent metrics: shortSide and longSide in pixels, density, and the
 * dp width and height derived from them. They are filled once by init, or lazily on the first
 * dp2px or designToPx call from the application in UIBaseConfig. designToPx scales a value from a
 * 320dp-wide design to the current short-side width before converting to px, and the padding and
 * margin setters use it for left and right only. The methods that take a Context read metrics
 * fresh on each call and return 0 when the read throws.
 */
package com.quatevex.ui.uibase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 屏幕辅助类
 */
public class ScreenUtil {
    // 短边
    public static int shortSide;
    // 长边
    public static int longSide;
    // 像素密度
    public static float density;

    /**
     * Derived from the short side, so it is the portrait width in either orientation.
     */
    public static int screenWidthDp;
    public static int screenHeightDp;

    /**
     * Only the first call that finds the metrics unset takes effect; later calls keep the stored
     * values.
     */
    public static void init(@NonNull Context context) {
        if (!isMetricsUnset()) {
            return;
        }
        updateDisplayMetrics(context);
    }

    private static void updateDisplayMetrics(Context context) {
        if (context == null) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // Uses the default display's metrics from the window manager, not the context's resources.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        setMetrics(metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    /**
     * Lazy fallback through the application's resources; before UIBaseConfig.init the reads throw,
     * return 0, and the metrics stay unset, so the next call tries again.
     */
    private static void initMetrics() {
        int width = ScreenUtil.getScreenWidth(UIBaseConfig.getApplication());
        int height = ScreenUtil.getScreenHeight(UIBaseConfig.getApplication());
        float density = ScreenUtil.getDensity(UIBaseConfig.getApplication());

        setMetrics(width, height, density);
    }

    /**
     * Orders the sides so shortSide is never larger than longSide, e.g. 1920x1080 at density 3
     * gives shortSide 1080, longSide 1920, screenWidthDp 360 and screenHeightDp 640.
     */
    private static void setMetrics(int width, int height, float density) {
        if (width > height) {
            ScreenUtil.shortSide = height;
            ScreenUtil.longSide = width;
        } else {
            ScreenUtil.shortSide = width;
            ScreenUtil.longSide = height;
        }
        ScreenUtil.density = density;

        ScreenUtil.screenWidthDp = (int) (ScreenUtil.shortSide / ScreenUtil.density);
        ScreenUtil.screenHeightDp = (int) (ScreenUtil.longSide / ScreenUtil.density);
    }

    /**
     * Either side being 0 counts as unset.
     */
    private static boolean isMetricsUnset() {
        return ScreenUtil.shortSide == 0 || ScreenUtil.longSide == 0;
    }

    public static int dp2px(float dp) {
        if (isMetricsUnset()) {
            initMetrics();
        }
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5, plus 0.5
        // gives 28.
        return (int) (dp * ScreenUtil.density + 0.5f);
    }

    /**
     * 按320dp宽的设计稿换算为px
     */
    public static int designToPx(float designPx) {
        if (isMetricsUnset()) {
            initMetrics();
        }
        int screenWidth = screenWidthDp;
        // Scales by screenWidthDp/320, e.g. at 360dp wide a design value of 16 becomes 18dp, then
        // 54px at density 3; at exactly 320 the value passes through unscaled.
        float px = screenWidth != 320 ? designPx * screenWidth / 320.0F : designPx;
        return dp2px(px);
    }

    public static void setPaddingDp(@NonNull View view, float left, float top, float right, float bottom) {
        // Horizontal padding scales with screen width via designToPx, while top and bottom are
        // plain dp.
        int leftPx = designToPx(left);
        int topPx = dp2px(top);
        int rightPx = designToPx(right);
        int bottomPx = dp2px(bottom);
        view.setPadding(leftPx, topPx, rightPx, bottomPx);
    }

    public static int getScreenWidth(@NonNull Context context) {
        try {
            // Width in the current orientation, unlike shortSide; any exception, including a null
            // context, yields 0.
            return context.getResources().getDisplayMetrics().widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getScreenHeight(@NonNull Context context) {
        try {
            return context.getResources().getDisplayMetrics().heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取像素密度
     */
    public static float getDensity(Context context) {
        try {
            return context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    /**
     * 获取屏幕宽度dp
     */
    public static int getScreenWidthDp(Context context) {
        try {
            // Current-orientation pixel width divided by density, truncated rather than rounded.
            return (int) (getScreenWidth(context) / getDensity(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * dp转换为px
     */
    public static int dpToPx(Context ctx, float dp) {
        try {
            return (int) (dp * getDensity(ctx) + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * px转换为dp
     */
    public static int pxToDp(Context ctx, float px) {
        try {
            // Rounds to nearest, e.g. 100px at density 3 is 33.33, plus 0.5 truncates to 33.
            return (int) (px / getDensity(ctx) + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int pxToSp(Context ctx, float pxValue) {
        try {
            // scaledDensity includes the user's font scale, so sp results follow the system font
            // size setting.
            final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
            return (int) (pxValue / fontScale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int spToPx(Context ctx, float spValue) {
        try {
            final float fontScale = ctx.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * fontScale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Point getScreenSize(Context context) {
        int x = getScreenWidth(context);
        int y = getScreenHeight(context);
        return new Point(x, y);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        try {
            // Looks up the platform's status_bar_height dimen by name; getIdentifier returns 0
            // when it is not found, which gives a height of 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static float dpToPxByDpi(float dp, @NonNull Context context) {
        // densityDpi/160 is the density factor, e.g. 480 dpi gives 3; the result is an unrounded
        // float.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

    public static float pxToDpByDpi(float px, @NonNull Context context) {
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / 160.0F);
    }

    public static void setMarginDp(@NonNull View view, float left, float top, float right, float bottom) {
        // Does nothing unless the view's layout params support margins; requestLayout makes the
        // new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(designToPx(left), dp2px(top), designToPx(right), dp2px(bottom));
            view.requestLayout();
        }
    }
}
