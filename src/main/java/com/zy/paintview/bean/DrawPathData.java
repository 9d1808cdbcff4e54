/*
 * A finished pen or eraser stroke holding its own copies of path and paint.
 */
package com.zy.paintview.bean;

import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

public class DrawPathData extends DrawData {
    public Path path;
    public Paint paint;

    public DrawPathData(Path path, Paint paint) {
        // Copies, so resetting the shared currentPath or changing the view's paint leaves this
        // stroke intact.
        this.path = new Path(path);
        this.paint = new Paint(paint);
    }

    @Override
    public DrawDataMemento createMemento(int index, DrawDataMemento.onAddIndexListener onAddIndexListener) {
        Log.e("DrawPathData", "create Memoto cur restore data instance is " + toString());
        // The index argument is unused, so the memento keeps index -1 and no matrix.
        DrawDataMemento memento = new DrawDataMemento(onAddIndexListener);
        memento.setDrawData(this);

        return memento;
    }
}
