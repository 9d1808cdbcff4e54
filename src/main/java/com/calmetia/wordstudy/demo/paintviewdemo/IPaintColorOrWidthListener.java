/*
 * Callback for a paint color change or a stroke width choice.
 */
package com.calmetia.wordstudy.demo.paintviewdemo;

public interface IPaintColorOrWidthListener {
    void onColorChanged(int color);

    void onPaintWidthChanged(DrawStrokeEnum drawStrokeEnum);
}
