/*
 * A placed bitmap positioned by the inherited matrix and bounds.
 */
package com.zy.paintview.bean;

import android.graphics.Bitmap;
import android.util.Log;

public class DrawPhotoData extends TransformData {
    /**
     * Latest memento created; each createMemento call replaces it.
     */
    private DrawDataMemento memento;
    public Bitmap bitmap = null; // 图片

    @Override
    public DrawDataMemento createMemento(int index, DrawDataMemento.onAddIndexListener onAddIndexListener) {
        Log.e("DrawPhotoData", "create Memoto cur restore data instance is " + toString());

        memento =
                new DrawDataMemento(onAddIndexListener);

        memento.setIndex(index);
        // addIndex already ran in the constructor; the matrix is copied so later edits leave the
        // snapshot unchanged.
        memento.setMatrix(matrix);
        memento.setDrawData(this);

        return memento;
    }

}
