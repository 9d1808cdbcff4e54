/*
 * A drawn shape whose shown path is originalPath transformed by the inherited matrix; the handlers
 * rebuild path after every matrix change.
 */
package com.zy.paintview.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.zy.paintview.DrawTypeEnum;

public class DrawShapeData extends TransformData {
    public Path path = null; // 经matrix变换后的图形路径
    public Path originalPath = null; // 图形原始路径，用于在matrix的变换下生成图形
    public Paint paint = null;
    public DrawTypeEnum drawType;

    /**
     * Latest memento created; each createMemento call replaces it.
     */
    private DrawDataMemento memento;

    @Override
    public DrawDataMemento createMemento(int index, DrawDataMemento.onAddIndexListener onAddIndexListener) {
        Log.e("DrawShapeData", "create Memoto cur restore data instance is " + toString());

        memento =
                new DrawDataMemento(onAddIndexListener);

        memento.setIndex(index);
        // Copies the current matrix as the before-edit transform; a null matrix gives identity.
        memento.setMatrix(matrix);
        memento.setDrawData(this);

        return memento;
    }

}
