/*
 * Base drawn item; the default createMemento stores no data but still triggers addIndex.
 */
package com.zy.paintview.bean;

public class DrawData {
    public Object tag;

    protected DrawDataMemento createMemento(int status, DrawDataMemento.onAddIndexListener onAddIndexListener){
        return new DrawDataMemento(onAddIndexListener);
    }

}
