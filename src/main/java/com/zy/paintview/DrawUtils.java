package com.zy.paintview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.zy.paintview.bean.TransformData;

/**
 * Geometry helpers of the paint view.
 */
public class DrawUtils {

    /**
     * The corners and the center of an item's bounds after its matrix:
     * [0,1] top-left, [2,3] top-right, [4,5] bottom-right, [6,7] bottom-left, [8,9] center.
     */
    public static float[] getMappedPoints(TransformData item) {
        float[] src = new float[]{
                item.bounds.left, item.bounds.top,
                item.bounds.right, item.bounds.top,
                item.bounds.right, item.bounds.bottom,
                item.bounds.left, item.bounds.bottom,
                item.bounds.centerX(), item.bounds.centerY()
        };
        float[] dst = new float[10];
        item.matrix.mapPoints(dst, src);
        return dst;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static double getVectorLength(PointF vector) {
        return Math.sqrt(vector.x * vector.x + vector.y * vector.y);
    }
}
