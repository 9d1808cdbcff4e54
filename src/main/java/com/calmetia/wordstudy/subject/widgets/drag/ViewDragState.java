/*
 * Source-only int constants for the idle (0) and dragging (1) states reported to drag listeners.
 */
package com.calmetia.wordstudy.subject.widgets.drag;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewDragState {
    /**
     * 未拖动视图时，拖动状态为“空闲”
     */
    int DRAG_STATE_IDLE = 0;
    /**
     * 当用户主动拖动视图时，拖动状态为“拖动”
     */
    int DRAG_STATE_DRAGGING = 1;
}
