package com.calmetia.wordstudy.subject.widgets.drag;

import android.view.View;

/**
 * Receives position updates while a view is dragged and changes of drag state. dragState takes a
 * ViewDragState value.
 */
public interface OnViewDragListener {

    /**
     * 拖动过程回调
     *
     * @param dragView 拖动的View
     */
    void onDrag(View dragView, int left, int top);


    /**
     * 拖动状态回调
     *
     * @param dragState              拖动的状态
     * @param left                   当前left位置
     * @param top                    当前top位置
     * @param dragViewOriginLocation 拖动View原始位置
     */
    void onDragStateChanged(@ViewDragState int dragState, int left, int top, int dragViewOriginLocation);
}
