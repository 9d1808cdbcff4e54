/*
 * A SeekBar that, while loading is on, draws an open arc over the thumb after its normal drawing
 * and redraws itself about every 16 ms so the arc spins. Each frame moves the arc's start angle
 * forward, so the animation runs only as long as onDraw keeps being called.
 */
package com.calmetia.wordstudy.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

/**
 * Desc 播放进度条：音频加载中时在滑块处画一个转动的圆弧
 */
public class PlayerSeekBar extends AppCompatSeekBar {

    private static final long LOADING_FRAME_DELAY = 16L;
    private static final int LOADING_SWEEP = 270;
    /**
     * Degrees added per frame. At 12 degrees per 16 ms frame, a full turn takes 30 frames, which
     * is about 480 ms.
     */
    private static final int LOADING_STEP = 12;

    private boolean mLoading;
    private int mLoadingAngle;
    private final Paint mLoadingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLoadingRect = new RectF();

    public PlayerSeekBar(Context context) {
        this(context, null);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoadingPaint.setStyle(Paint.Style.STROKE);
        mLoadingPaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke of 2 dp, for example 6 px on a screen with density 3.
        mLoadingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mLoadingPaint.setColor(0xFFFFFFFF);
    }

    /**
     * @param loading true 正在加载（显示加载圆弧）
     */
    public void setLoading(boolean loading) {
        if (mLoading == loading) {
            return;
        }
        mLoading = loading;
        // Resetting the angle makes every new loading phase start its arc at 0 degrees.
        mLoadingAngle = 0;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mLoading) {
            return;
        }
        Drawable thumb = getThumb();
        if (thumb == null) {
            return;
        }
        Rect bounds = thumb.getBounds();
        float inset = mLoadingPaint.getStrokeWidth();
        // The thumb's bounds are in the track's coordinates, so padding minus the thumb offset
        // shifts them into view coordinates. The stroke width is inset on every side so that the
        // round-capped line stays inside the thumb.
        float left = getPaddingLeft() - getThumbOffset() + bounds.left + inset;
        float top = getPaddingTop() + bounds.top + inset;
        mLoadingRect.set(left, top, left + bounds.width() - 2 * inset, top + bounds.height() - 2 * inset);
        canvas.drawArc(mLoadingRect, mLoadingAngle, LOADING_SWEEP, false, mLoadingPaint);
        // The modulo keeps the angle within 0 to 359; for example, 348 + 12 = 360 wraps to 0.
        mLoadingAngle = (mLoadingAngle + LOADING_STEP) % 360;
        // Scheduling the next frame from onDraw keeps the spin going; once loading is false,
        // onDraw returns early and the loop ends.
        postInvalidateDelayed(LOADING_FRAME_DELAY);
    }
}
