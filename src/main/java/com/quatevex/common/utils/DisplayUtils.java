/*
 * Caches screen size and density in static fields and converts dp values to pixels for layout
 * code. initDisplayMetrics fills the fields from the window manager, storing the shorter side as
 * shortEdge and the longer as longEdge so the values do not depend on orientation. The root-layout
 * getters call it lazily and fall back to cached parameters. dpToPx and dpToPxScaled read density
 * and dpWidth, so they return 0 until initialization has run.
 */
package com.quatevex.common.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quatevex.common.Core;

public class DisplayUtils {
    /**
     * All five fields start at 0, which the getters treat as not yet initialized.
     */
    public static int shortEdge = 0;
    public static int longEdge = 0;
    public static float density = 0;
    public static int dpWidth = 0;
    public static int dpHeight = 0;

    /**
     * Initializes when longEdge is still 0; if the short edge is still unknown afterwards, reads
     * root_layout_width from the parameter cache, defaulting to 0.
     */
    public static int getRootLayoutWidth() {
        if(longEdge == 0){
            try {
                initDisplayMetrics(Core.getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if(shortEdge == 0){
            shortEdge = Core.getParamsCacheManager().get("root_layout_width", Integer.class, 0);
        }
        return shortEdge;
    }

    public static int getRootLayoutHeight() {
        if(longEdge == 0){
            try {
                initDisplayMetrics(Core.getContext());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if(longEdge == 0){
            longEdge = Core.getParamsCacheManager().get("root_layout_height", Integer.class, 0);
        }
        return longEdge;
    }

    public static void initDisplayMetrics(Context context) {
        if (context == null) {
            LogUtil.info("LocalDisplay", "init error");
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // Ordering by size makes a landscape 2400x1080 screen report shortEdge 1080 and longEdge
        // 2400, the same as in portrait.
        if (dm.widthPixels > dm.heightPixels) {
            shortEdge = dm.heightPixels;
            longEdge = dm.widthPixels;
        } else {
            shortEdge = dm.widthPixels;
            longEdge = dm.heightPixels;
        }
        density = dm.density;
        // The dp sizes truncate: 1080 px at density 2.75 gives 392 dp.
        dpWidth = (int) (shortEdge / dm.density);
        dpHeight = (int) (longEdge / dm.density);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Scales dp against a 320 dp wide baseline: with dpWidth 360 and density 3, 10 dp becomes
     * 11.25 dp and then 34 px.
     */
    public static int dpToPxScaled(float dp) {
        if (dpWidth == 320) {
            return dpToPx(dp);
        }
        return dpToPx(dp * dpWidth / 320);
    }

    public static void setPaddingDp(View view, float left, float top, float right, float bottom) {
        // Only the horizontal values follow screen width; top and bottom use plain dp.
        view.setPadding(dpToPxScaled(left),
                dpToPx(top), dpToPxScaled(right), dpToPx(bottom));
    }

    public static void setMarginsDp(View view, float left, float top, float right, float bottom) {
        // Views without margin-capable layout params are left unchanged; requestLayout makes the
        // new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(dpToPxScaled(left),
                    dpToPx(top), dpToPxScaled(right), dpToPx(bottom));
            view.requestLayout();
        }
    }

    private static Paint textPaint;

    /**
     * 计算文字宽度并加上5dp，maxWidth大于0时不超过maxWidth
     */
    public static float getExpectWidth(String text, float textSize, float maxWidth) {
        if (TextUtils.isEmpty(text)) {
            return 0f;
        }
        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setTextSize(textSize);

        // The 5 dp extra is converted with the cached density, so it adds nothing before
        // initDisplayMetrics has run.
        float width = textPaint.measureText(text) + dpToPx(5);

        LogUtil.error("LocalDisplay", "xyz getExpectWidth()" +
                " width=" + width + ",maxWidth=" + maxWidth + ",text=" + text);
        if (maxWidth > 0 && width > maxWidth) {
            return maxWidth;
        } else {
            return width;
        }
    }
}
