/*
 * Builds new ViewGroup, LinearLayout, RelativeLayout and FrameLayout layout params from
 * MATCH_PARENT, WRAP_CONTENT or caller-given pixel sizes, and caches one 100dp size converted to
 * pixels. Each factory returns a fresh object, so a caller can set margins or gravity on it
 * without touching other views, as the option list does with each of its text rows.
 */
package com.calmetia.wordstudy.subject.widgets;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quatevex.common.utils.DisplayUtils;

public class LayoutParamsUtils {

    /**
     * Cached pixel value for 100dp, shared by all callers through the static field; 0 marks it as
     * not yet computed.
     */
    private static int defaultDimen = 0;

    /**
     * LayoutParams
     */
    public static ViewGroup.LayoutParams createMatchWrapLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * LayoutParams
     */
    public static ViewGroup.LayoutParams createMatchWidthLayoutParams(int height) {
        // The height goes straight to the constructor, so it is read as pixels or as one of the
        // MATCH_PARENT or WRAP_CONTENT constants; the line view factory passes 1 here, giving a
        // one-pixel height.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    /**
     * LayoutParams linear
     */
    public static LinearLayout.LayoutParams createLinearMatchWrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建 LinearLayout.LayoutParams
     */
    public static LinearLayout.LayoutParams createLinearWrapParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建 LinearLayout.LayoutParams
     */
    public static LinearLayout.LayoutParams createLinearParams(int width, int height) {
        // Both sizes are passed through unchanged, as pixels or as layout constants.
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * LayoutParams relative
     */
    public static RelativeLayout.LayoutParams createRelativeMatchWrapParams() {
        return new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 创建 RelativeLayout.LayoutParams height
     */
    public static RelativeLayout.LayoutParams createRelativeMatchHeightParams(int height) {
        return new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , height);
    }

    /**
     * LayoutParams frame
     */
    public static FrameLayout.LayoutParams createFrameMatchWrapParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * LayoutParams frame
     */
    public static FrameLayout.LayoutParams createFrameWrapParams() {
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * LayoutParams
     */
    public static LinearLayout.LayoutParams createLinearMatchParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * 创建 RelativeLayout.LayoutParams
     */
    public static RelativeLayout.LayoutParams createRelativeMatchParams() {
        return new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 创建 FrameLayout.LayoutParams
     */
    public static FrameLayout.LayoutParams createFrameMatchParams() {
        return new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT
                , FrameLayout.LayoutParams.MATCH_PARENT);
    }


    /**
     * 获得默认的 dimen
     */
    public static int getDefaultDimen() {
        // Computed on the first call through DisplayUtils.dpToPx and reused afterwards; if the
        // conversion returned 0 the test stays true and the conversion runs again on the next
        // call.
        if (defaultDimen == 0) {
            defaultDimen = DisplayUtils.dpToPx(100f);
        }
        return defaultDimen;
    }
}
