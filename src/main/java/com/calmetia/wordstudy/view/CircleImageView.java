/*
 * Draws the image through a circular clip whose center is the view's center and whose diameter is
 * the shorter side, so a 200 by 100 view shows a circle of radius 50 centered at (100, 50); a view
 * with no size yet is drawn unclipped.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形图片（头像、分类图标）：内容裁成以控件中心为圆心、短边为直径的圆。
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused on every draw and reset before each use, so the previous circle never stays in the
     * path.
     */
    private final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
