/*
 * Size of the scaled piece, plus the vertical start y derived from the image's coordinate.
 */
package com.calmetia.wordstudy.captcha.util;

public class BlockSize {

    public int width;

    public int height;

    public int y;

    public BlockSize(int width, int height, int y) {
        this.width = width;
        this.height = height;
        this.y = y;
    }
}
