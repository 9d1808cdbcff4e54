/*
 * Base for matrix-transformed items, hit-tested in the untransformed space of bounds.
 */
package com.zy.paintview.bean;

import android.graphics.Matrix;
import android.graphics.RectF;

public class TransformData extends DrawData{
    public Matrix matrix = null; // 图像矩阵，用于图像各种变换
    public RectF bounds; // 初始化后的矩形，不会发生变换
    @Override
    protected DrawDataMemento createMemento(int status, DrawDataMemento.onAddIndexListener onAddIndexListener) {
        // Delegates to the base, so the memento carries no data.
        return super.createMemento(status, onAddIndexListener);
    }
}
