/*
 * Mutable pixel position of the piece, changed in place while dragging.
 */
package com.calmetia.wordstudy.captcha.util;

public class BlockPosition {

    public float x;

    public float y;

    public BlockPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

}
