/*
 * Pairs a bitmap with the matrix used to place it.
 */
package com.zy.paintview.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapData {
    public Matrix matrix = null;
    public Bitmap bitmap = null;
}
