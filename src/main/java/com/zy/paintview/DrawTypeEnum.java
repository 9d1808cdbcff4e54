package com.zy.paintview;

/**
 * What a touch on the paint view does: free strokes (pen, eraser), select/edit of shapes and
 * photos, or one of the shapes drawn by a drag (line, oval, rectangle).
 */
public enum DrawTypeEnum {
    PEN,
    ERASER,
    SELECT_STATUS,
    LINE,
    CIRCLE,
    RECT
}
