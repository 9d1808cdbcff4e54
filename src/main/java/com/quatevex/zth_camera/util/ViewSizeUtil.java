/*
 * Declares a static getViewSize entry point and a callback interface that receives a width and a
 * height as ints.
 */
package com.quatevex.zth_camera.util;

import android.view.View;

public class ViewSizeUtil {

    public static void getViewSize(final View view, final OnGetViewSizeListener onGetViewSizeListener){
    }

    public interface OnGetViewSizeListener{
        void OnGetViewSize(int w, int h);
    }
}
