/*
 * Draws a focus box: a stroked rectangle 2 dp wide that stays inside the view, plus four ticks
 * pointing inward from the middle of each edge.
 */
package com.quatevex.zth_camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点击对焦时显示的对焦框
 */
public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#EE16AE16"));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on the edge, so insetting by half its width keeps the whole line
        // inside the bounds.
        float half = paint.getStrokeWidth() / 2;
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Every tick is a tenth of the width, on the vertical edges too; a view 200 px wide gets
        // 20 px ticks.
        float mark = getWidth() / 10f;
        canvas.drawLine(cx, half, cx, half + mark, paint);
        canvas.drawLine(cx, getHeight() - half - mark, cx, getHeight() - half, paint);
        canvas.drawLine(half, cy, half + mark, cy, paint);
        canvas.drawLine(getWidth() - half - mark, cy, getWidth() - half, cy, paint);
    }
}
