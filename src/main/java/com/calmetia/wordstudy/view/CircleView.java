/*
 * Draws a filled circle whose color comes from the XML color attribute, defaulting to black, or
 * later from a color resource passed to setBgColor. The radius is half the measured width and the
 * center sits at that same value on both axes, so the circle fills the view only when it is
 * square.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.quatevex.common.utils.DisplayUtils;
import com.calmetia.wordstudy.R;

public class CircleView extends View {

    private static final float DEFAULT_CIRCLE_SIZE = 10;
    private static final int DEFAULT_CIRCLE_COLOR = Color.BLACK;
    private static final String TAG = "CircleView";
    private Context mContext;
    private int mBgColor;
    private Paint mPaint;
    private int mSize = DisplayUtils.dpToPx(DEFAULT_CIRCLE_SIZE);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // Styled attributes must be recycled after reading, so the color is copied out before
        // recycle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleView, 0, 0);
        mBgColor = a.getColor(R.styleable.CircleView_color, DEFAULT_CIRCLE_COLOR);
        a.recycle();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBgColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint color is reapplied on each draw so a color set by setBgColor shows after its
        // invalidate.
        mPaint.setColor(mBgColor);
        mSize = getMeasuredWidth() / 2;
        canvas.drawCircle(mSize, mSize, mSize, mPaint);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the view's context.
     */
    public void setBgColor(@ColorRes int bgColor) {
        mBgColor = ContextCompat.getColor(mContext, bgColor);
        invalidate();
    }
}
