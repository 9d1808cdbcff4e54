/*
 * Reads strings, colors and drawables through the Application held by UIBaseConfig, so
 * UIBaseConfig.init must run before any of these calls or the lookups are made on a null
 * application. Colors and drawables go through ContextCompat so the same call works across
 * platform versions.
 */
package com.quatevex.ui.uibase.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

public class ResUtil {
    private static Typeface defaultTypeface;

    /**
     * Returns the platform default typeface whatever context is passed; the no-argument overload
     * resolves to the same value.
     */
    public static Typeface getTypeface(Context ctx) {
        return Typeface.DEFAULT;
    }

    public static Typeface getTypeface() {
        return getTypeface(UIBaseConfig.getApplication());
    }


    public static String getString(@StringRes int id) {
        return UIBaseConfig.getApplication().getString(id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(UIBaseConfig.getApplication(), id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(UIBaseConfig.getApplication(), id);
    }
}
