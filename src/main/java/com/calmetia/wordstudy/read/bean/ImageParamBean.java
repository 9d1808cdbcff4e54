/*
 * A plain rectangle of four ints with getters and setters. All four default to 0, and nothing
 * checks that width or height are positive.
 */
package com.calmetia.wordstudy.read.bean;

import java.io.Serializable;

/**
 * 分句在图片上的热区, 以图片原始像素计: 左上角 x/y 与宽高.
 */
public class ImageParamBean implements Serializable {

    private int x;
    private int y;
    /**
     * Width and height share the pixel space of x and y, so the right edge is x + width; for
     * example, x 100 with width 50 ends at 150.
     */
    private int width;
    private int height;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ImageParamBean{" +
                "x=" + x +
                ", y=" + y +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
